package app.ui2;

import android.view.ViewGroup;

public final class RowViewHolder extends androidx.leanback.widget.u {

    public final PM3uMoviesDetailFragment owner;

    public RowViewHolder(PM3uMoviesDetailFragment inThis, androidx.leanback.widget.z0_2 presenter)
    {
        super(presenter);
        owner = inThis;
    }

    /**
     * Recolors two child views of every holder right after the parent creates it, so each new row
     * carries these colors before binding.
     */
    @Override
    public final androidx.leanback.widget.f1_2.b_2 h(ViewGroup viewGroup)
    {
        androidx.leanback.widget.f1_2.b_2 holder = super.h(viewGroup);

        holder.a.findViewById(2131427693).setBackgroundColor(owner.x().getColor(2131099737));

        holder.a.findViewById(2131427690).setBackgroundColor(owner.x().getColor(2131099738));

        return holder;
    }
}
