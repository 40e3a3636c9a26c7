/*
 * Holds the views of one movie list row, each found by id once in the constructor so that
 * rebinding a recycled row repeats no lookups. updateNotNavigateItemHeight shortens the container
 * to the dimen157 dimension minus dime_19. If the container has no layout params yet, it waits for
 * the next pre-draw pass and retries then.
 */
package com.fenralia.app.newsmodule.adaptor.movie;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;

public class MovieViewHolder  {
	public View listDivider;
	public TextView movieTime_online;
	public ImageView movieTime_TitleImg;
	public TextView movieTime_cnName;
	public TextView movieTime_enName;
	public TextView movieTime_year;
	public TextView movieTime_mvTime;
	public TextView movieTime_play;
	public View movieTime_RedOverLeftLine;
	public View movieTime_RedUpLeftLine;
	public View movieTiem_RedRing;
	public View movieTime_TitleRLayout;
	/**
	 * updateNotNavigateItemHeight dereferences this field, so the row layout must contain
	 * R.id.container.
	 */
	public View container;
	public MovieViewHolder(View view) {
		container = view.findViewById(R.id.container);
		listDivider= view.findViewById(R.id.listDivider);
		movieTime_online = (TextView) view.findViewById(R.id.movieTime_online);
		movieTime_TitleImg = (ImageView) view.findViewById(R.id.movieTime_TitleImg);
		movieTime_cnName = (TextView) view.findViewById(R.id.movieTime_cnName);
		movieTime_enName = (TextView) view.findViewById(R.id.movieTime_enName);
		movieTime_year = (TextView) view.findViewById(R.id.movieTime_year);
		movieTime_mvTime = (TextView) view.findViewById(R.id.movieTime_mvTime);
		movieTime_play = (TextView) view.findViewById(R.id.movieTime_play);
		movieTime_RedUpLeftLine = view.findViewById(R.id.movieTime_RedUpLeftLine);
		movieTime_RedOverLeftLine = view.findViewById(R.id.movieTime_RedOverLeftLine);
		movieTiem_RedRing = view.findViewById(R.id.movieTiem_RedRing);
		movieTime_TitleRLayout =  view.findViewById(R.id.movieTime_TitleRLayout);
	}
	public void updateNotNavigateItemHeight() {
		if (container.getLayoutParams() != null) {
			// The height is written into the existing params object, so it takes effect when the
			// view is next laid out.
			container.getLayoutParams().height = container.getResources().getDimensionPixelSize(R.dimen.dimen157) - container.getResources().getDimensionPixelSize(R.dimen.dime_19);
		} else {
			// The listener removes itself after its first call, so it runs once. Returning true
			// lets that frame draw. If the params are still null at that point, the retry adds a
			// new listener.
			container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					updateNotNavigateItemHeight();
					container.getViewTreeObserver().removeOnPreDrawListener(this);

					return true;
				}
			});
		}
	}

}
