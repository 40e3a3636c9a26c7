/*
 * Base for the dialog fragments in this component. Each show overload reaches a FragmentManager
 * and shows the dialog under a fresh random UUID tag, so repeated shows never share a tag. The
 * manager is one passed in directly, an activity's support manager, a fragment's child manager, or
 * that of the host activity found from a Context. onCreate applies the dialog_fragment style, and
 * the final onCreateView inflates the subclass layout from getLayoutResId.
 */
package com.fenralia.live.component.fragment.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenralia.live.component.R;
import com.fenralia.live.component.utils.ViewUtils;

import java.util.UUID;

public abstract class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager fragmentActivity) {
        super.show(fragmentActivity, UUID.randomUUID().toString());
    }

    public void show(FragmentActivity fragmentActivity) {
        super.show(fragmentActivity.getSupportFragmentManager(), UUID.randomUUID().toString());
    }

    public void show(Fragment fragment) {
        super.show(fragment.getChildFragmentManager(), UUID.randomUUID().toString());
    }

    /**
     * When no AppCompatActivity can be found for the context, nothing is shown and the call
     * returns without notice.
     */
    public void show(Context context) {
        AppCompatActivity activity = ViewUtils.searchTintContextHostActivity(context);
        if (activity != null && activity instanceof FragmentActivity) {
            show((FragmentActivity) activity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog itself is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), null, false);
        view.setFitsSystemWindows(false);
        return view;
    }

    public abstract int getLayoutResId();

    /**
     * Does nothing when the view has no window token, that is, when it is not attached to a
     * window. Otherwise it asks the host activity's input method manager to hide the soft
     * keyboard.
     */
    protected final void hideKeyBroad(View view) {
        if (view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
