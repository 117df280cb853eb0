package app.ui;

import app.model.Season;

import model.CategoryInfo;

import models.Category;
import models.ItemContainer;
import models.Movie;
import models.SeriesCategory;
import models.SeriesInfo;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The account's catalogue as Home loaded it, read by the live, movie and series screens.
 */
public final class FavouritesStore {
    public static ItemContainer<Movie> allMovies = new ItemContainer<>();
    public static Vector<Category> categories = new Vector<>();
    public static ItemContainer<SeriesInfo> allSeries = new ItemContainer<>();
    public static Vector<SeriesCategory> seriesCategories = new Vector<>();
    public static Vector<CategoryInfo> liveCategories = new Vector<>();
    // names of the M3U playlist's favourite channels
    public static Vector<String> favouriteNames = new Vector<>();
    // ids of the favourite movies, for the grids' marks
    public static Vector<String> favouriteIds = new Vector<>();
    // the movie and series last picked
    public static Movie selectedMovie;
    public static SeriesInfo selectedSeries;
    // every series by its series id
    public static Map<String, SeriesInfo> seriesMap = SeriesInfo.seriesById;
    // the selected series' seasons by number, from its get_series_info
    public static Map<Integer, Season> seasonsMap = new TreeMap<>();

    public static void putSeason(String seasonKey, Season season) {
        seasonsMap.put(Integer.valueOf(seasonKey), season);
    }

    // The movie groups: All, Favourites, Recent, then the account's categories
    public static Vector<String> getCategoryList() {
        Vector<String> groups = new Vector<>();
        groups.add("All");
        groups.add("Favourites");
        groups.add("Recent");
        for (Category category : categories) {
            groups.add(category.name);
        }
        return groups;
    }

    // A live category by name: the Favourite and History lists, or one of the account's
    public static CategoryInfo findCategory(String name) {
        if (name.equals("Favourite") || name.equals("History")) {
            CategoryInfo list = new CategoryInfo();
            list.name = name;
            list.type = name;
            return list;
        }
        for (CategoryInfo category : liveCategories) {
            if (category.name.equals(name)) {
                return category;
            }
        }
        return null;
    }

    // The series groups: All, Favourites, Recent, then the account's series categories
    public static Vector<String> getCategoryNames() {
        Vector<String> groups = new Vector<>();
        groups.add("All");
        groups.add("Favourites");
        groups.add("Recent");
        for (SeriesCategory category : seriesCategories) {
            groups.add(category.name);
        }
        return groups;
    }
}
