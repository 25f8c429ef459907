/*
 * Starts the app's screen from an intent. It creates the speech engine, sets up the image loader,
 * stores the user named by the "user_id" and "user_name" extras in the shared Session, and passes
 * all extras on to a TextsFragment. The options menu switches the stored speech mode on and off.
 * startChat sends a typed message to another user through ServerQuery.
 */
package org.apache.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.LemonDev.Fisherwoman.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import unnamed.ChatInfo;
import unnamed.ServerQuery;
import unnamed.Session;
import unnamed.TextSpeaker;
import unnamed.TextsFragment;
import unnamed.TtsOptions;
import unnamed.TtsPreferences;

/**
 * The start: the texts of the post in its intent, for the user it names.
 */
public class FragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on each creation, so a recreated activity replaces the engine, and TextSpeaker
        // shuts the old one down first.
        TextSpeaker.init(this);
        // The image loader serves the whole process, so a recreated activity finds it already set
        // up and skips this.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        // The intent must carry extras, or extras is null and the next line throws; a missing
        // "user_id" reads as 0.
        Bundle extras = getIntent().getExtras();
        Session.getInstance().setCurrentUser(extras.getInt("user_id"), extras.getString("user_name"));
        // After a recreation the fragment manager restores the fragment itself, so adding another
        // here would show two.
        if (savedInstanceState == null) {
            TextsFragment fragment = new TextsFragment();
            fragment.setArguments(extras);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.speech).setCheckable(true)
                .setChecked(TtsPreferences.getMode(this) == TtsOptions.Mode.TTS_ON);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu holds only one item, so every selection is the speech toggle: flip the check,
        // then save the new state.
        item.setChecked(!item.isChecked());
        TtsPreferences.setMode(this, item.isChecked() ? TtsOptions.Mode.TTS_ON : TtsOptions.Mode.TTS_OFF);
        return true;
    }

    public void startChat(final ChatInfo chatInfo) {
        final EditText message = new EditText(this);
        // The message is sent only from the positive button, and the request's result is never
        // read.
        new AlertDialog.Builder(this)
                .setTitle(chatInfo.userName)
                .setView(message)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServerQuery.forAction("SendChatMessage")
                                .param("app_user_id", Session.getInstance().getCurrentUser().id)
                                .param("to_user_id", chatInfo.userId)
                                .param("message", message.getText().toString())
                                .submit();
                    }
                })
                .show();
    }
}
