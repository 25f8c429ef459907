/*
 * Shows a tabbed ViewPager of texts parsed with Gson from the "piTexts" JSON argument. When
 * text-to-speech mode is on, it reads the first text once the fragment first becomes visible and
 * each text as its page is selected. Pages are built by TextsPagerAdapter, which reports expand
 * and collapse through an ExpandListener backed by the shared expanded flag. This fragment finds a
 * page's views by tag: the page position for its list, and "t" or "b" plus the position for its
 * text and button. The instance is retained across configuration changes, so currentPage, expanded
 * and ttsStarted keep their values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.LemonDev.Fisherwoman.R;

import com.google.gson.Gson;

import java.util.List;

public class TextsFragment extends BaseFragment
{
    /**
     * Replaced by the first text in onCreateView, which is what onBecomeVisible speaks.
     */
    String greeting= "Привет";
    private TextsPagerAdapter pagerAdapter;
    private int currentPage = 0;
    private boolean expanded = true;
    private ViewPager viewPager;
    private View rootView;
    private int orientation;
    public Activity activity;
    public static Context context;
    /**
     * Read in onCreateView and refreshed on every page selection; onBecomeVisible uses the last
     * value read.
     */
    private TtsOptions.Mode ttsState;

    @Override
    public boolean isVisibilityAware(){
        return true;
    }
    @Override
    public void onBecomeVisible(){
        super.onBecomeVisible();
        // ttsStarted makes this a one-time greeting: later visibility changes do not repeat it.
        if(!ttsStarted && ttsState == TtsOptions.Mode.TTS_ON){
            TextSpeaker.stop();
            TextSpeaker.speak(greeting);
            ttsStarted = true;
        }
    }

    private boolean ttsStarted = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // orientation starts at 0, so the first change to a defined orientation always refreshes.
        // Only the current page and its two neighbours, the pages a ViewPager keeps built by
        // default, are looked up, and item 0 of each is rebound.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewWithTag(currentPage - 1);
            if(recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(0);
            }
            recyclerView = (RecyclerView) rootView.findViewWithTag(currentPage);
            if(recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(0);
            }
            recyclerView = (RecyclerView) rootView.findViewWithTag(currentPage + 1);
            if(recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyItemChanged(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.texts_layout, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        Gson gson = new Gson();
        PostTexts postTexts  = gson.fromJson(getArguments().getString("piTexts"), PostTexts.class);

        // Retaining the instance keeps the fields above across rotation instead of resetting them.
        setRetainInstance(true);

        activity = getActivity();
        // The application context, kept static so CommentAdapter can read the speech mode from
        // TextsFragment.context.
        context = getActivity().getApplicationContext();

        final List<PostText> items = postTexts.getTexts();
        pagerAdapter  = new TextsPagerAdapter(
                getActivity().getLayoutInflater(),
                items,
                getArguments().getInt("user_id"),  getArguments().getString("user_name"),
                getArguments().getString("postHeader"),  getActivity(),
                new TextsPagerAdapter.ExpandListener() {
                    @Override
                    public void onExpandChanged(boolean active) {
                        // Only the pages on either side are updated here; their text is shown or
                        // hidden and their button icon swapped to match the new state.
                        expanded = active;
                        TextView currentText = (TextView) rootView.findViewWithTag("t"+ (currentPage - 1));
                        ImageButton currentImage = (ImageButton)rootView.findViewWithTag("b" + (currentPage - 1));

                        if(currentText != null)
                            currentText.setVisibility(expanded?View.VISIBLE:View.GONE);
                        if(currentImage != null)
                            currentImage.setImageResource(expanded?R.drawable.ic_action_collapse:R.drawable.ic_action_expand);

                        currentText = (TextView) rootView.findViewWithTag("t"+ (currentPage + 1));
                        currentImage = (ImageButton)rootView.findViewWithTag("b" + (currentPage + 1));

                        if(currentText != null)
                            currentText.setVisibility(expanded?View.VISIBLE:View.GONE);
                        if(currentImage != null)
                            currentImage.setImageResource(expanded?R.drawable.ic_action_collapse:R.drawable.ic_action_expand);
                    }
                    @Override
                    public boolean isExpanded() {
                        return expanded;
                    }
                }
        );

        viewPager = (ViewPager) rootView.findViewById(R.id.textsPager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Requires at least one text; an empty list throws here.
        greeting = items.get(0).getText();
        ttsState = TtsPreferences.getMode(getActivity().getBaseContext());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

            }
            public void onPageSelected(int position){
                currentPage = position;
                // Re-reading the mode on each selection applies a changed preference, and stopping
                // first cuts off the previous page's speech.
                ttsState = TtsPreferences.getMode(getActivity().getBaseContext());
                if(ttsState == TtsOptions.Mode.TTS_ON) {
                    TextSpeaker.stop();
                    TextSpeaker.speak(items.get(position).getText());
                }
            }
            public void onPageScrollStateChanged(int i){}
        });




        return rootView;
    }
    @Override
    public void onResume(){
        super.onResume();
        setTitle("");
    }
    @Override
    public void onStop(){
        super.onStop();
        // Stops speech when the fragment leaves the screen.
        TextSpeaker.stop();
    }
}
