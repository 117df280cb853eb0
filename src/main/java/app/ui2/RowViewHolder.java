/*
 * Details-overview row presenter that recolours two areas of each new row view, using colours from
 * the owning fragment's resources. The rest of the row is left to the full-width superclass.
 */
package app.ui2;

import android.view.ViewGroup;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import com.lorvirio.obiproplay.R;

public final class RowViewHolder extends FullWidthDetailsOverviewRowPresenter {

    public final PM3uMoviesDetailFragment owner;

    public RowViewHolder(PM3uMoviesDetailFragment detailFragment, Presenter presenter)
    {
        super(presenter);
        owner = detailFragment;
    }

    @Override
    protected final RowPresenter.ViewHolder createRowViewHolder(ViewGroup viewGroup)
    {
        // The superclass builds the view first. Both ids must exist in that view, and owner must
        // be attached so it can supply resources.
        RowPresenter.ViewHolder holder = super.createRowViewHolder(viewGroup);

        holder.view.findViewById(R.id.details_overview_actions_background).setBackgroundColor(owner.getResources().getColor(R.color.details_actions_background));

        holder.view.findViewById(R.id.details_frame).setBackgroundColor(owner.getResources().getColor(R.color.details_frame_background));

        return holder;
    }
}
