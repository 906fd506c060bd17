/*
 * Downloads a JSON list of apps in the background, parses it with Gson into the shared static
 * MainActivity.apps, then shows a non-cancelable dialog on the UI thread listing the first four
 * entries. Each entry's name and image fill the matching slot, and tapping a slot opens its link
 * with an ACTION_VIEW intent. The exit button finishes the activity and the cancel button only
 * closes the dialog. Network and parse failures are logged and no dialog appears.
 */
package music.equalizer.pro;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Uses the raw AsyncTask type, so parameters and result are plain Objects; nothing passed in is
 * read and the returned result is null.
 */
class GetJson extends AsyncTask {
    /**
     * The activity that owns the dialog; it supplies the UI thread, the layout inflater, the
     * shared animation and the finish call.
     */
    MainActivity context;

    GetJson(MainActivity context){
        this.context=context;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {

            // The list address can be replaced through the exit.apps.url system property;
            // otherwise the built-in default is used.
            URL url = new URL(System.getProperty("exit.apps.url", "https://exit-apps.example/list"));
            URLConnection urlConnection = url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<ExitPropsBean> type at
                // run time, so Gson builds ExitPropsBean objects rather than generic maps.
                Type listType = new TypeToken<List<ExitPropsBean>>() {}.getType();

                // Gson returns null for an empty body; then, or when the list has fewer than four
                // items, the slot-filling code below throws after the dialog is shown, and the
                // catch only logs, leaving exit and cancel working but the slots unfilled.
                MainActivity.apps= gson.fromJson(reader, listType);
            // Views may only be touched on the main thread, so all dialog work is posted there
            // from the background thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        final LayoutInflater inflater = context.getLayoutInflater();
                        // Inflated with a null parent because the dialog, not an existing view
                        // group, will hold the view.
                        final View exitView = inflater.inflate(R.layout.exit_layout,
                                null);
                        alertDialogBuilder.setView(exitView);
                        // Not cancelable, so back presses and outside taps do not close it; only
                        // the two buttons do.
                        alertDialogBuilder.setCancelable(false);
                        final AlertDialog dialog = alertDialogBuilder.create();
                        // show() comes before the lookups because an AlertDialog installs its
                        // content view when first shown; before that, findViewById on it returns
                        // null.
                        dialog.show();
                        final LoaderImageView app1 = (LoaderImageView) dialog.findViewById(R.id.app1);
                        final LoaderImageView app2 = (LoaderImageView) dialog.findViewById(R.id.app2);
                        final LoaderImageView app3 = (LoaderImageView) dialog.findViewById(R.id.app3);
                        final LoaderImageView app4 = (LoaderImageView) dialog.findViewById(R.id.app4);
                        final ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
                        final ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
                        final TextView app1name = (TextView) dialog.findViewById(R.id.app1name);
                        final TextView app2name = (TextView) dialog.findViewById(R.id.app2name);
                        final TextView app3name = (TextView) dialog.findViewById(R.id.app3name);
                        final TextView app4name = (TextView) dialog.findViewById(R.id.app4name);
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.finish();
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Indexes 0 to 3 map to the four fixed slots; entries past the fourth are
                        // ignored.
                        app1name.setText(MainActivity.apps.get(0).getName());
                        app2name.setText(MainActivity.apps.get(1).getName());
                        app3name.setText(MainActivity.apps.get(2).getName());
                        app4name.setText(MainActivity.apps.get(3).getName());
                        app1.setImageDrawable(MainActivity.apps.get(0).getImage());
                        app2.setImageDrawable(MainActivity.apps.get(1).getImage());
                        app3.setImageDrawable(MainActivity.apps.get(2).getImage());
                        app4.setImageDrawable(MainActivity.apps.get(3).getImage());
                        // All four icons share the one animation object held by the activity.
                        app1.startAnimation(context.anim);
                        app2.startAnimation(context.anim);
                        app3.startAnimation(context.anim);
                        app4.startAnimation(context.anim);
                        app1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The link string is parsed as given; this runs later on click,
                                // outside the try above, so a link no installed app can handle
                                // makes startActivity throw uncaught.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.apps.get(0).getUrl())));
                            }
                        });
                        app2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.apps.get(1).getUrl())));
                            }
                        });
                        app3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.apps.get(2).getUrl())));
                            }
                        });
                        app4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.apps.get(3).getUrl())));
                            }
                        });
                    }
                    catch (Exception e){

                        e.printStackTrace();
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }

            return null;
    }
}
