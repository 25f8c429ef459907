/*
 * Supplies a ViewPager with one page per post text. Each page is a RecyclerView whose single row
 * shows the post header, the author, the text, an expand toggle and a comments button. The
 * ExpandListener, not this adapter, keeps the expanded state; each row reads it when bound and
 * reports changes back to it. Pages are tagged with their Integer position so callers can find
 * them with findViewWithTag.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.LemonDev.Fisherwoman.R;

import java.util.List;

/**
 * One page a text: a RecyclerView tagged with its position, with one row.
 */
public class TextsPagerAdapter extends PagerAdapter {
    public interface ExpandListener {
        void onExpandChanged(boolean active);
        boolean isExpanded();
    }

    private final LayoutInflater inflater;
    private final List<PostText> texts;
    private final String userName;
    private final String postHeader;
    private final Activity activity;
    private final ExpandListener expandListener;

    public TextsPagerAdapter(LayoutInflater inflater, List<PostText> texts, int userId, String userName,
                             String postHeader, Activity activity, ExpandListener expandListener) {
        this.inflater = inflater;
        this.texts = texts;
        this.userName = userName;
        this.postHeader = postHeader;
        this.activity = activity;
        this.expandListener = expandListener;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs are numbered from 1, so position 0 is titled "1".
        return String.valueOf(position + 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView page = new RecyclerView(activity);
        // The tag is an Integer, not a String, so findViewWithTag(position) finds the page.
        page.setTag(position);
        page.setLayoutManager(new LinearLayoutManager(activity));
        page.setAdapter(new RowAdapter(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void showExpanded(TextView text, ImageButton button, boolean expanded) {
        // GONE takes the text out of the layout instead of leaving empty space.
        text.setVisibility(expanded ? View.VISIBLE : View.GONE);
        button.setImageResource(expanded ? R.drawable.ic_action_collapse : R.drawable.ic_action_expand);
    }

    /**
     * Adapter for a page's single row; it binds from the page's position, not from the row index.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int position;

        RowAdapter(int position) {
            this.position = position;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.text_page_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            final PostText item = texts.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.post_header)).setText(postHeader);
            ((TextView) row.findViewById(R.id.author)).setText(userName);
            final TextView text = (TextView) row.findViewById(R.id.text);
            final ImageButton expandButton = (ImageButton) row.findViewById(R.id.expand_button);
            text.setText(item.getText());
            text.setTag("t" + position);
            expandButton.setTag("b" + position);
            // The state is read from the listener on every bind, so a row bound later shows a
            // change made on another page.
            showExpanded(text, expandButton, expandListener.isExpanded());
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new state comes from the listener, not the view, so this row and the
                    // stored state flip together. Rows already bound on other pages keep their
                    // look until they are rebound.
                    boolean expanded = !expandListener.isExpanded();
                    showExpanded(text, expandButton, expanded);
                    expandListener.onExpandChanged(expanded);
                }
            });
            row.findViewById(R.id.comments_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "comments" tag lets the dialog be found later with findFragmentByTag.
                    CommentsDialogFragment.newInstance(item.getId())
                            .show(activity.getFragmentManager(), "comments");
                }
            });
        }
    }
}
