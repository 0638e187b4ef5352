/*
 * Keeps a copy of the bundled county asset files in app storage and copies them again when the
 * bundled property.json has a higher version than the local one. checkAndUpdateCounties makes that
 * decision, using getPropertyVersion for the bundled version and
 * CountyGeometryLoader.readCountyFile for the local one, which reads from counties/FL_county, the
 * same directory the copy writes to. CopyCountiesTask runs copyCountiesToFiles on an AsyncTask
 * background thread, so the check returns before any copying finishes.
 */
package app.mapdata;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class CountyFileSetup
{
    static class CopyCountiesTask extends AsyncTask<Context, Void, Void>
    {
        @Override
        protected Void doInBackground(Context... context)
        {
            // Only the first Context passed to execute is used.
            copyCountiesToFiles(context[0]);
            return null;
        }
    }

    private static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024];
        int length = 0;
        // Copies until end of stream in 1024-byte chunks. Neither stream is closed here; the
        // caller's try-with-resources closes them.
        while((length = input.read(buffer)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    public static double getPropertyVersion(Context context)
    {
        double version = 0.00;
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();

        try {
            // Reads the bundled asset, not the local copy. Lines are joined without separators,
            // which JSON parsing tolerates.
            InputStream in = assetManager.open("counties/property.json");
            reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            JsonObject jelement = new Gson().fromJson(builder.toString(), JsonObject.class);
            try {
                // A missing or non-numeric version field is logged and 0.0 is returned; an
                // unreadable asset also gives 0.0.
                version = Double.parseDouble(jelement.get("version").getAsString());
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return version;
    }


    public static boolean checkAndUpdateCounties(Context context)
    {
        try {
            File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
            File ndir = new File(dir, "counties");
            // Only the existence of the counties directory decides the return value. When it
            // exists the method returns true, even if a copy is started or the version check
            // throws.
            if(ndir.exists()) {
                try {
                    Gson parser = new Gson();

                    double local_version = 0.0;
                    String bradeNorResponse = CountyGeometryLoader.readCountyFile(context, "property.json");
                    // If the local property.json is missing, readCountyFile gives null, and so
                    // does Gson. The lookup below then fails and is caught, leaving local_version
                    // at 0.0, so any bundled version above 0 starts a copy.
                    JsonObject mobileSettings = parser.fromJson(bradeNorResponse, JsonObject.class);
                    try {
                        local_version = Double.parseDouble(mobileSettings.get("version").getAsString());
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    double assets_verison = getPropertyVersion(context);

                    // Copy the bundled counties again when the assets are newer than the local copy
                    if(assets_verison > local_version) {
                        // Example: bundled 2.0 against local 1.5 starts the copy; 1.5 against 1.5
                        // does not.
                        new CopyCountiesTask().execute(context);
                    }
                } catch(Exception ex) {
                }
                return true;
            } else {
                // Without the directory, the copy is started and false is returned at once, before
                // the files exist.
                new CopyCountiesTask().execute(context);
                return false;
            }
        } catch(Exception ex) {
        }
        // Reached only when the outer try throws.
        return false;
    }

    public static void copyCountiesToFiles(@NonNull Context context)
    {
        try {
            AssetManager assetManager = context.getAssets();
            // Every entry under the counties assets, property.json included, is copied flat into
            // counties/FL_county, and existing files are overwritten. Copying property.json is
            // what updates the local version for later checks; it is removed again when any file
            // fails to copy, so the next check copies everything again.
            String[] files = context.getApplicationContext().getAssets().list("counties");
            File dir = context.getApplicationContext().getFilesDir().getAbsoluteFile();
            File ndir = new File(dir, "counties/FL_county");
            if(!ndir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                ndir.mkdirs();
            }
            boolean failed = false;
            for(String filename: files) {
                // A failure on one file is recorded and the loop goes on with the remaining files.
                try(InputStream in = assetManager.open("counties/" + filename)) {
                    // Create new file to copy into.
                    File outFile = new File(ndir.getAbsolutePath(), filename);
                    try(OutputStream out = new FileOutputStream(outFile)) {
                        copyStream(in, out);
                        out.flush();
                    }
                } catch(IOException e) {
                    failed = true;
                }
            }
            if(failed) {
                //noinspection ResultOfMethodCallIgnored
                new File(ndir, "property.json").delete();
            }
        } catch(IOException e) {
        }
    }
}
