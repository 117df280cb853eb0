package com.lorvirio.obiproplay.PremiumMovies;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppConfig;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.lorvirio.obiproplay.HomeActivity;
import com.lorvirio.obiproplay.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the premium movie and series grids share: the poster grid, the details area that TMDB
 * fills (logo, backdrop, year) and the search dialog. The item that has focus is shown in the
 * details area; a click opens it.
 */
public abstract class PremiumGridActivity<T> extends AppCompatActivity {
    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public Handler handler = new Handler();
    public RequestQueue requestQueue;
    public List<T> items = new ArrayList<>();
    public T currentItem;
    public T focusedItem;
    public ItemAdapter adapter;
    public RecyclerView contentView;
    public ImageView backdropView;
    public ImageView posterView;
    public ImageView logoView;
    public ImageView titleLogo;
    public TextView yearText;
    public TextView yearView;
    public TextView titleText;
    public View overlay;
    public View detailsView;
    public TextView castView;
    public TextView genreView;
    public String logoUrl = "";
    public String backdropUrl = "";
    // names of the items whose details were asked for while a reply was awaited
    public List<String> pendingItems = new ArrayList<>();
    public EditText searchField;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_premium_grid);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        requestQueue = Volley.newRequestQueue(this);
        backdropView = posterView = findViewById(R.id.premium_backdrop);
        logoView = titleLogo = findViewById(R.id.premium_logo);
        yearText = yearView = findViewById(R.id.premium_year);
        titleText = findViewById(R.id.premium_title);
        overlay = findViewById(R.id.premium_overlay);
        detailsView = findViewById(R.id.premium_details);
        castView = findViewById(R.id.premium_cast);
        genreView = findViewById(R.id.premium_genre);
        contentView = findViewById(R.id.premium_grid);
        contentView.setLayoutManager(new GridLayoutManager(this, HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi) ? 7 : 4));
        adapter = new ItemAdapter(this);
        contentView.setAdapter(adapter);
        findViewById(R.id.premium_search).setOnClickListener(v -> showSearch());
        requestQueue.add(new StringRequest(AppConfig.panelUrl + "/api/contact_info.php", premiumStatusListener(), null));
    }

    public abstract String imageOf(T item);

    public abstract String nameOf(T item);

    // the item's details from TMDB: "movie" or "tv" and its TMDB id
    public abstract String tmdbPath(T item);

    public abstract RequestListener<Drawable> posterFallback(ItemAdapter adapter, ItemAdapter.ItemViewHolder holder);

    public abstract Response.Listener<String> premiumStatusListener();

    public abstract View.OnClickListener searchListener(Dialog dialog);

    // the listener of the TMDB details asked for with this key ("" or "repeat")
    public abstract Response.Listener<String> detailsCallback(String key);

    public abstract void open(T item);

    // The focused item: its name, then its TMDB details unless a reply is still awaited. Until
    // the reply, currentItem stays the item asked for, so that the reply's callback finds a later
    // focus last in pendingItems and asks again ("repeat").
    public void select(T item) {
        focusedItem = item;
        titleText.setText(nameOf(item));
        pendingItems.add(nameOf(item));
        if (pendingItems.size() == 1) {
            currentItem = item;
            loadDetails("");
        }
    }

    public final void loadDetails(String key) {
        if (key.equals("repeat")) {
            // once the callback has emptied the queue, the focused item is selected anew
            handler.post(() -> {
                if (pendingItems.isEmpty()) {
                    select(focusedItem);
                }
            });
            return;
        }
        String path = tmdbPath(currentItem);
        if (path == null) {
            onDetailsFailed();
            return;
        }
        requestQueue.add(new StringRequest("https://api.themoviedb.org/3/" + path + "?api_key=YOUR_TMDB_API_KEY&append_to_response=images,credits&include_image_language=en,null",
                detailsCallback(key), error -> onDetailsFailed()));
    }

    // The genres, cast and overview of the TMDB reply (with its credits); a series' tagline
    // stands above the overview
    public final void showOverview(JSONObject details, String tagline) {
        List<String> genres = new ArrayList<>();
        JSONArray list = details.optJSONArray("genres");
        for (int i = 0; list != null && i < list.length(); i++) {
            genres.add(list.optJSONObject(i).optString("name"));
        }
        genreView.setText(TextUtils.join(", ", genres));
        List<String> cast = new ArrayList<>();
        list = details.optJSONObject("credits") == null ? null : details.optJSONObject("credits").optJSONArray("cast");
        // the first five names
        for (int i = 0; list != null && i < list.length() && i < 5; i++) {
            cast.add(list.optJSONObject(i).optString("name"));
        }
        castView.setText(TextUtils.join(", ", cast));
        String overview = details.optString("overview");
        ((TextView) findViewById(R.id.premium_synopsis)).setText(tagline.isEmpty() ? overview : tagline + "\n" + overview);
    }

    // No TMDB details: no logo, the placeholder backdrop, no year, running time or overview; an
    // item focused meanwhile is asked for
    public void onDetailsFailed() {
        if (focusedItem != currentItem) {
            loadDetails("repeat");
        }
        pendingItems.clear();
        yearText.setText("");
        ((TextView) findViewById(R.id.premium_duration)).setText("");
        genreView.setText("");
        castView.setText("");
        ((TextView) findViewById(R.id.premium_synopsis)).setText("");
        logoUrl = "";
        logoView.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.backdrop_placeholder).into(backdropView);
    }

    public static void loadBackdrop(PremiumGridActivity<?> activity) {
        Glide.with(activity).load(activity.backdropUrl).placeholder(R.drawable.backdrop_placeholder).error(R.drawable.backdrop_placeholder).into(activity.backdropView);
    }

    // Shows the TMDB logo the reply gave
    public final void showLogo() {
        logoView.setVisibility(View.VISIBLE);
        Glide.with(this).load(logoUrl).into(logoView);
    }

    public final void showSearch() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.premium_search);
        searchField = dialog.findViewById(R.id.premium_search_input);
        dialog.findViewById(R.id.premium_search_go).setOnClickListener(searchListener(dialog));
        dialog.show();
    }

    /**
     * The poster grid over the activity's items.
     */
    public static final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        public final PremiumGridActivity owner;

        public ItemAdapter(PremiumGridActivity owner) {
            this.owner = owner;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poster_card, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            Object item = owner.items.get(position);
            Glide.with(owner).load(owner.imageOf(item)).listener(owner.posterFallback(this, holder)).into(holder.image);
            holder.image.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    owner.select(item);
                }
            });
            holder.image.setOnClickListener(v -> owner.open(item));
        }

        @Override
        public int getItemCount() {
            return owner.items.size();
        }

        public static final class ItemViewHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ItemViewHolder(View view) {
                super(view);
                image = view.findViewById(R.id.poster_image);
                image.setFocusable(true);
            }
        }
    }
}
