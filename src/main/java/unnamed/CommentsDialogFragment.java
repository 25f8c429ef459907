/*
 * Shows a dialog listing the comments on one text and lets the user post a new one; the text is
 * identified by the "textId" argument, which newInstance stores and onCreateView reads back.
 * Comments are fetched from the server in pages through loadComments, starting at offset 0. An
 * endless-scroll listener is attached only after a full page arrives and is detached again at the
 * start of each fetch, so scrolling cannot start another fetch while one is pending. A posted
 * comment is sent to the server and shown at once at the top of the list, without waiting for a
 * reply.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.LemonDev.Fisherwoman.PhotoInfoMasterResources;
import com.LemonDev.Fisherwoman.R;

import java.util.Locale;

public class CommentsDialogFragment extends BaseDialogFragment {
    private EditText commentInput;
    private TextInputLayout commentInputLayout;
    private ProgressBar progressBar;
    private TextView emptyView;
    private ImageButton sendButton;
    /**
     * Read from the arguments in onCreateView and sent with both the fetch and the post requests.
     */
    private String textId;
    /**
     * Captured in onAttach, which runs before onCreateView, so the adapter and hideKeyboard
     * receive the host activity.
     */
    private Activity activity;
    private RecyclerView commentList;

    public static CommentsDialogFragment newInstance(String textId){
        Bundle args = new Bundle();
        args.putString("textId", textId);
        CommentsDialogFragment commentsDialogFragment = new CommentsDialogFragment();
        commentsDialogFragment.setArguments(args);
        return commentsDialogFragment;
    }
    /**
     * getCurrentFocus returns null when no view has focus; the resulting exception, like any other
     * here, is caught and only printed, so the keyboard simply stays as it is.
     */
    public static void hideKeyboard(Activity activity){
        try {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = activity.getCurrentFocus().getWindowToken();
            if (windowToken != null) {
                inputManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        catch(Exception exc){
            exc.printStackTrace();
        }
    }

    /**
     * Requests the page of comments starting at startFrom for textID; list must carry a
     * CommentAdapter, since both callbacks cast its adapter and read its item count.
     */
    void loadComments(final RecyclerView list, final RecyclerView.OnScrollListener listener, String textID, int startFrom){
        if(list != null) {
            // Removing the scroll listener before the request keeps further scroll events from
            // firing duplicate fetches while this one is pending.
            list.clearOnScrollListeners();
        }
        ServerQuery.forAction("GetGdComments")
                .param("lang", Locale.getDefault().getLanguage())
                .param("app_user_id", Session.getInstance().getCurrentUser().id)
                .param("text_id", textID)
                .param("StartFrom", String.valueOf(startFrom))
                .param("photosize", "108")
                .load(new ServerQuery.Callback<CommentsResponse>() {
            @Override
            public void onSuccess(CommentsResponse result) {
                // Only a non-empty page is appended; a page of fewer than 20 leaves the scroll
                // listener detached, so no further pages are requested.
                if(result != null && result.getComments() != null && !result.getComments().isEmpty()) {
                    ((CommentAdapter)list.getAdapter()).addComments(result.getComments());
                    // a full page means more comments may follow
                    if(result.getComments().size() == 20) {
                        list.addOnScrollListener(listener);
                    }
                }
                else if(list.getAdapter().getItemCount() == 0){
                    // An empty page or a null result shows the empty view only while the list
                    // holds no comment.
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The spinner is hidden whether or not rows were added.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String s) {
                // A failed fetch leaves existing rows in place and shows the empty view only when
                // there are none; the scroll listener stays detached after an error.
                if(list.getAdapter().getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // setStyle has to be applied before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppTheme_Dialog);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.comments_list, container, false);
        textId = getArguments().getString("textId");
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyView.setText(PhotoInfoMasterResources.no_comments);

        commentInput = (EditText) rootView.findViewById(R.id.edit_comment);
        commentInputLayout = (TextInputLayout) rootView.findViewById(R.id.edit_comment_wrapper);
        sendButton = (ImageButton) rootView.findViewById(R.id.send_button);

        commentInputLayout.setHint(PhotoInfoMasterResources.add_comment);


        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent event) {
                // Routing the keyboard's send action through the button keeps one code path for
                // posting.
                if (i == EditorInfo.IME_ACTION_SEND) {
                    sendButton.performClick();
                    return true;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(activity);
                // Input that is empty or only whitespace is dropped without a request; the
                // keyboard is still hidden.
                if(commentInput.getText().toString().trim().isEmpty()) {
                    return;
                }
                // The post is fire-and-forget: the comment is prepended locally from the current
                // user's name and id right after, without waiting for the server, and the input is
                // cleared only after both reads of its text.
                ServerQuery.forAction("AddGdComment").param("lang", Locale.getDefault().getLanguage())
                        .param("app_user_id", Session.getInstance().getCurrentUser().id)
                        .param("text_id", textId)
                        .param("comment", commentInput.getText().toString()).submit();
                ((CommentAdapter)commentList.getAdapter()).prependComment(new Comment(Session.getInstance().getCurrentUser().name, Session.getInstance().getCurrentUser().id, commentInput.getText().toString()));
                commentList.scrollToPosition(0);
                commentInput.setText("");
                // The list now holds at least one row, so the empty view is hidden even if the
                // last fetch showed it.
                emptyView.setVisibility(View.GONE);
            }
        });


        commentList = (RecyclerView)rootView.findViewById(R.id.commentList);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentList.setLayoutManager(lm);
        commentList.setAdapter(new CommentAdapter(activity));
        commentList.addItemDecoration(new DividerItemDecoration(getActivity()));
        final RecyclerView.OnScrollListener endlessListener = new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = llm.findLastVisibleItemPosition();
                int totalItemCount =  llm.getItemCount();
                // Loads more when the last visible position reaches within one of the item count;
                // totalItemCount is passed as the offset, so 20 loaded items request from 20.
                if(lastVisiblePosition >= totalItemCount - 1) {
                    // Passing this listener lets loadComments reattach the same instance after the
                    // next full page.
                    loadComments(recyclerView, this, textId, totalItemCount);
                }
            }
        };
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        // The first page starts at offset 0; the list and its adapter are set up above, which both
        // callbacks rely on.
        loadComments(commentList, endlessListener, textId, 0);
        return rootView;
    }

    @Override
    public void onStop(){
        super.onStop();
        // Stops any speech started by tapping a comment when the dialog leaves the screen.
        TextSpeaker.stop();
    }
}
