/*
 * Helpers for the county-boundary feature: starting BlueSkyCountyService when needed, testing
 * whether a point lies in any county polygon, and showing a configurable warning.
 * isKmlUpdateNeeded compares a version from mobile text settings with the version in the locally
 * copied property.json. startBlueSkyServiceIfNeeded starts the service only when that check says
 * yes and storm mode is off.
 */
package app.mapdata;

import com.google.maps.android.PolyUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsanor.fpl.common.FPLApplication;
import com.ixsanor.fpl.customviews.TextViewCustomFont;
import com.ixsanor.fpl.services.BlueSkyCountyService;
import com.ixsanor.fpl.utilities.AppUtil;

import app.res.ResourceIds;

import java.util.List;

public abstract class BradeNorUtils
{
    public static void startBlueSkyServiceIfNeeded(Context context)
    {
        try {
            Context appContext = context.getApplicationContext();
            // Storm mode is tested first, so the file read in isKmlUpdateNeeded is skipped while
            // it is on. Any exception from either check or from starting the service is only
            // logged.
            if(!AppUtil.isStormMode(appContext) && isKmlUpdateNeeded(context)) {
                Intent intent = new Intent(context, BlueSkyCountyService.class);
                BlueSkyCountyService.startWork(context, intent);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isBradeNorEnabled(@NonNull Context context)
    {
        return ((FPLApplication) context.getApplicationContext()).getBradeNorEnableBtn();
    }

    public static boolean isPointInCounty(LatLng point, @NonNull List<PolygonOptions> countyPolygons)
    {
        for(PolygonOptions poly: countyPolygons) {
            // The true argument asks PolyUtil for geodesic edges. Polygons are tried in list order
            // and the first hit returns; an empty list gives false.
            if(PolyUtil.containsLocation(point, poly.getPoints(), true)) {
                return true;
            }
        }
        return false;
    }

    // An update is assumed to be needed when the local property file is missing or unreadable
    public static boolean isKmlUpdateNeeded(Context context)
    {
        try {
            String bradeNorResponse = CountyGeometryLoader.readCountyFile(context, "property.json");
            Gson parser = new Gson();
            String kmlVersion = AppUtil.getMobileText(context.getApplicationContext(), "KMLVersion", "1");
            double assets_verison = 0.0;
            double local_version;
            try {
                // The setting is parsed as an integer, so "3" becomes 3.0, while "2.5" throws and
                // becomes 0.0.
                local_version = Integer.parseInt(kmlVersion);
            } catch(Exception ex) {
                ex.printStackTrace();
                local_version = 0.0;
            }
            if(bradeNorResponse != null) {
                JsonObject mobileSettings = parser.fromJson(bradeNorResponse, JsonObject.class);
                try {
                    // A missing or non-numeric version field leaves assets_verison at 0.0, so any
                    // positive setting then asks for an update.
                    assets_verison = Double.parseDouble(mobileSettings.get("version").getAsString());
                } catch(Exception ex) {
                    ex.printStackTrace();
                }

                // Example: setting "3" against file version 2.0 gives 3.0 > 2.0, so true; equal
                // versions give false.
                return local_version > assets_verison;
            }
        } catch(Exception ignored) {
        }
        return true;
    }

    public static void setWarningText(@NonNull Activity activity)
    {
        String warning_text = "<b>WARNING:</b> Always stay far away from downed power lines and assume power lines are energized and dangerous. For your safety, please stay away from downed wires while reporting.";
        // The built-in HTML text is passed as the fallback for this preference lookup.
        warning_text = AppUtil.getPrefTextGulf(activity.getApplicationContext(), "bradenor_warning_msg_android", warning_text);
        TextViewCustomFont bradenor_disclaimer = activity.findViewById(ResourceIds.bradenor_disclaimer);
        // Html.fromHtml renders the <b> tag as bold text.
        bradenor_disclaimer.setText(Html.fromHtml(warning_text));
    }
}
