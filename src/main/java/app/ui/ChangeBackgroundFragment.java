/*
 * Inflates the background picker and gives each child of background_choices a click handler. The
 * handler stores that child's position and shows a "saved" toast.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorvirio.obiproplay.R;

/**
 * Chooses the home background: a tap on one of the backgrounds saves it
 * (backgroundPref/home_background), and Home loads it.
 */
public class ChangeBackgroundFragment extends Fragment {
    public static final int[] BACKGROUNDS = {R.drawable.home_background, R.drawable.home_background_blue, R.drawable.home_background_green};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_background, container, false);
        LinearLayout choices = view.findViewById(R.id.background_choices);
        for (int i = 0; i < choices.getChildCount(); i++) {
            // The lambda needs an effectively final copy of i for each iteration. The saved value
            // is the child's position; e.g. a tap on the third child saves 2.
            int index = i;
            choices.getChildAt(i).setOnClickListener(v -> {
                // commit() writes the preference synchronously before the toast appears.
                getActivity().getSharedPreferences("backgroundPref", 0).edit().putInt("home_background", index).commit();
                Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
            });
        }
        return view;
    }
}
