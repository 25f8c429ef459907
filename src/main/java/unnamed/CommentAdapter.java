/*
 * Backs a RecyclerView of comments: each row shows the author's photo, the name with its score,
 * and the comment text. Rows come from a list that grows only through addComments and
 * prependComment, and each of these notifies the exact range it inserts. Tapping the name or text
 * reads the comment aloud when speech mode is on. Tapping the photo opens a popup menu whose
 * choices start a chat through the host activity or show report and profile dialogs on the
 * activity's fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.LemonDev.Fisherwoman.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.android.FragmentActivity;

public class CommentAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Order matches adapter positions; appends go to the end and prepends to index 0.
     */
    List<Comment> comments = new ArrayList<>();
    Activity activity;

    public CommentAdapter(Activity activity){
        this.activity = activity;
    }

    public int getItemCount(){
        return comments.size();
    }

    public long getItemId(int i){return 0;}

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i){
        final Comment comment = comments.get(i);
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        DisplayImageOptions options = new  DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.no_photo)
                .showImageForEmptyUri(R.drawable.no_photo)
                .cacheOnDisk(true)
                .build();
        // A recycled holder may still have a pending load for the comment it showed before;
        // cancelling first keeps that older image from landing on this row.
        ImageLoader.getInstance().cancelDisplayTask(commentViewHolder.photo);
        ImageLoader.getInstance().displayImage(comment.getPhotoUrl(), commentViewHolder.photo, options);

        View.OnClickListener speakComment = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is read on each tap, so a preference change applies without rebinding;
                // stopping first cuts off any speech already running.
                if(TtsPreferences.getMode(TextsFragment.context) == TtsOptions.Mode.TTS_ON) {
                    TextSpeaker.stop();
                    TextSpeaker.speak(comment.getText());
                }
            }
        };
        // A score of "0" shows nothing; any other score, say "12", gives "(12)", so the name line
        // reads the user name, a space, then "(12)".
        String scoreText = "";
        if(!comment.getScore().equals("0"))
            scoreText = "(" + comment.getScore() + ")";

        commentViewHolder.nameView.setOnClickListener(speakComment);
        commentViewHolder.commentTextView.setOnClickListener(speakComment);

        commentViewHolder.nameView.setText(String.format("%s %s", comment.getUserName(), scoreText));
        commentViewHolder.commentTextView.setText(comment.getText());
        commentViewHolder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentMenu(view, comment);
            }
        });
    }

    void showCommentMenu(View v, final Comment comment){
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.getMenu().add(UserMenuStrings.chat);
        popupMenu.getMenu().add(UserMenuStrings.profile);
        popupMenu.getMenu().add(UserMenuStrings.report_abuse);
        popupMenu.show();

        final Bundle args = new Bundle();
        args.putInt("user_id", comment.getUserId());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                    // The three checks are independent ifs, not else-if; each matches at most one
                    // of the menu titles added above, and the click is always reported as handled.
                    if (item.getTitle().equals(UserMenuStrings.chat)) {
                        startChat(comment);
                    }

                    if(String.valueOf(item).equals(UserMenuStrings.report_abuse)) {
                        DialogFragment reportDialog = ReportAbuseDialog.newInstance(String.valueOf(comment.getUserId()));
                        reportDialog.show(activity.getFragmentManager(), "dlg9");
                    }
                    if(String.valueOf(item).equals(UserMenuStrings.profile)) {
                        DialogFragment profileDialog = new UserProfileDialog();
                        profileDialog.setArguments(args);
                        profileDialog.show(activity.getFragmentManager(), "userinfoprofile3");
                    }

                return true;
            }
        });
    }

    public void addComments(List<Comment> newComments){
        // Taken before addAll so the notified range starts at the first new row: with 20 rows and
        // 20 new ones, rows 20 through 39 are announced.
        int startPosition = comments.size();
        comments.addAll(newComments);
        notifyItemRangeInserted(startPosition, newComments.size());
    }

    public void prependComment(Comment comment){
        if(comments != null){
            comments.add(0, comment);
        }
        // Announces one row at position 0, so the rows already shown shift down by one.
        notifyItemRangeInserted(0, 1);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment, null));
    }
    class CommentViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView photo;
        TextView nameView;
        TextView commentTextView;

        public CommentViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            photo = (ImageView) this.itemView.findViewById(R.id.photo);
            nameView = (TextView) this.itemView.findViewById(R.id.name);
            commentTextView = (TextView) this.itemView.findViewById(R.id.comment_text);
        }
    }

    /**
     * Copies the comment author's fields into a ChatInfo; the cast below requires the adapter's
     * activity to be a FragmentActivity, otherwise a ClassCastException is thrown.
     */
    void startChat(Comment item){
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.userId = item.getUserId();
        chatInfo.userName = item.getUserName();
        chatInfo.status = item.getStatus();
        chatInfo.score = item.getScore();
        chatInfo.gender = item.getGender();
        chatInfo.photoUrl = item.getPhotoUrl();
        chatInfo.lastSeen = item.getLastSeen();
        chatInfo.city = item.getCity();

        ((FragmentActivity)activity).startChat(chatInfo);
    }

}
