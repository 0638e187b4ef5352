/*
 * Reads county boundary JSON from counties/FL_county in app storage and gathers the rings of every
 * selected county into one list on the application object. loadCounties takes a comma-separated
 * county list from FPLApplication and reads <county>.json for each name through readCountyFile. It
 * parses Polygon geometry as MapGeoData and any other type as MapGeoData1, then stores the merged
 * coordinates and reports through LoadCallback, all on the calling thread.
 */
package app.mapdata;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.network.responsepojos.MapGeoData;
import com.ixsanor.fpl.network.responsepojos.MapGeoData1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CountyGeometryLoader
{
    private final Context context;
    private final LoadCallback listener;

    public CountyGeometryLoader(Context context, LoadCallback listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public static String readCountyFile(Context context, String filename)
    {
        String ret;
        try {
            File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
            // The path is built by string concatenation, so filename is taken relative to
            // counties/FL_county.
            String populationXML = dir + "/counties/FL_county/" + filename;

            StringBuilder builder = new StringBuilder();
            InputStream inputStream = new FileInputStream(populationXML);

            // Decodes with the platform default charset and joins lines without separators.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString;
            while((receiveString = bufferedReader.readLine()) != null) {
                builder.append(receiveString);
            }
            bufferedReader.close();
            ret = builder.toString();
            return ret;
        } catch(IOException e) {
            // Any IOException, including a missing file, is logged and ends in a null return,
            // which callers test for.
            Log.e("exception:" + e.getMessage(), "exception");
        }
        return null;
    }

    @SuppressWarnings("ConstantConditions")
    public void loadCounties()
    {
        try {
            //getting all the selected county names
            String all_counties = ((FPLApplication) context.getApplicationContext()).getCounties();
            String[] counties = null;
            if((all_counties != null) && !all_counties.equalsIgnoreCase("")) {
                // Names are used exactly as split, with no trimming, so "A, B" looks for "
                // B.json".
                counties = all_counties.split(",");
            }
            List<List<List<Double>>> data = new ArrayList<>();
            //looping each county and gets geometry of each county
            for(String county: counties) {
                // Per-county failures are logged and skipped, so a bad file drops only that county
                // and the load still succeeds.
                try {
                    String geometry = readCountyFile(context, county + ".json");
                    if(geometry != null) {
                        //getting the type of geometry
                        JSONObject json_obj = new JSONObject(geometry);
                        String type = json_obj.getJSONObject("geometry").getString("type");
                        //checking whether the geometry is a single polygon or not
                        if(type.equalsIgnoreCase("Polygon")) {
                            MapGeoData mapGeoData = new Gson().fromJson(geometry, MapGeoData.class);
                            // A Polygon's coordinates are a list of rings, each a list of
                            // coordinate lists, and all of its rings are appended.
                            data.addAll(mapGeoData.getGeometry().getCoordinates());
                        } else {
                            MapGeoData1 multi_mapGeoData = new Gson().fromJson(geometry, MapGeoData1.class);
                            multi_mapGeoData.getGeometry();
                            // Any other type is treated as a list of polygons whose rings are
                            // flattened into the same list, so the grouping by polygon is lost.
                            for(List<List<List<Double>>> temp: multi_mapGeoData.getGeometry().getCoordinates()) {
                                data.addAll(temp);
                            }
                        }
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            ((FPLApplication) context.getApplicationContext()).setListCoordinates(data);
            // Success is reported even when some counties were skipped or none were found.
            listener.onLoaded(true);
        } catch(Exception e) {
            listener.onLoaded(false);
        }
    }

    /**
     * Receives true after the coordinates are stored, or false when loadCounties throws outside
     * the per-county handling.
     */
    public interface LoadCallback {
        void onLoaded(boolean success);
    }
}
