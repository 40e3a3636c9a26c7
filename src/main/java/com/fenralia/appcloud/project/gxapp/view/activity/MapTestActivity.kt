/*
 * Hosts a single MapFragment, placed into the newsContentFragment container of activity_map_test
 * when the activity is created.
 */
package com.fenralia.appcloud.project.gxapp.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.appcloud.project.gxapp.view.fragment.MapFragment

class MapTestActivity : AppCompatActivity()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_map_test)

		var fragment = MapFragment();
		var trans = supportFragmentManager.beginTransaction()
		trans.replace(R.id.newsContentFragment, fragment)
		trans.show(fragment)
		// Commits synchronously, so the fragment is attached before onCreate returns and no
		// exception is thrown if state was already saved.
		trans.commitNowAllowingStateLoss()


	}
}
