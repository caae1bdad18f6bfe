/*
 * Lists survey questions, each row holding the question's number, its text and a nested list of
 * its options served by a SurveyItemAdapter. Chosen answers are kept in two parallel lists:
 * indexes holds question positions and optionIndexes holds the option index picked for the
 * question in the same slot. Binding a row uses hasAnswer to restore the mark. Tapping an option
 * marks it, tells the listener and records the answer with setAnswer.
 */
package com.talraria.android.adapter.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.view.common.ListViewInScroll;
import com.cyvato.spfs.client.model.Question;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdapter extends BaseAdapter {
    private List<Question> questions;
    private Context mContext;
    /**
     * indexes.get(k) and optionIndexes.get(k) describe the same answer, so the two lists must stay
     * aligned and be changed together.
     */
    private List<Integer> indexes = new ArrayList<>();
    private List<Integer> optionIndexes = new ArrayList<>();
    private ItemSelectedListener itemSelectedListener;
    private boolean doSurvey;

    public SurveyAdapter(Context mContext, List<Question> questions) {
        this.questions = questions;
        this.mContext = mContext;
    }

    public SurveyAdapter(Context mContext, List<Question> questions, boolean doSurvey) {
        this.questions = questions;
        this.mContext = mContext;
        this.doSurvey = doSurvey;
    }

    public void refresh(List<Question> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    /**
     * Both lists are stored as given and later changed in place by setAnswer, so they must be
     * modifiable and of equal length.
     */
    public void setSelected(List<Integer> indexes, List<Integer> optionIndexes) {
        this.indexes = indexes;
        this.optionIndexes = optionIndexes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Question getItem(int i) {
        return questions != null ? questions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Ids come from the question itself, unlike the position ids of the nested option adapter.
        return questions != null ? questions.get(i).getQuestionId() : 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_risk_survey, null);
            viewHolder.tvQuestionIndex = (TextView) view.findViewById(R.id.tvQuestionIndex);
            viewHolder.tvQuestionContent = (TextView) view.findViewById(R.id.tvQuestionContent);
            viewHolder.lvSurvey = (ListViewInScroll) view.findViewById(R.id.lvSurvey);
            viewHolder.header = view.findViewById(R.id.header);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Question question = getItem(i);
        if (question != null) {

            if (doSurvey) {
                // In survey mode only the first row shows the header; outside survey mode the
                // header keeps whatever visibility the layout gives it.
                viewHolder.header.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            }
            viewHolder.tvQuestionIndex.setText((i+1) + ".");
            viewHolder.tvQuestionContent.setText(question.getQuestionContent());
            // A new option adapter is made on each bind, so its selection starts empty and is
            // restored from the stored answers.
            final SurveyItemAdapter itemAdapter = new SurveyItemAdapter(mContext, question.getOptions(), doSurvey);
            viewHolder.lvSurvey.setAdapter(itemAdapter);
            int index = hasAnswer(i);
            if(index>=0){
                itemAdapter.setSelected(optionIndexes.get(index));
            }
            final int qIndex = i;
            viewHolder.lvSurvey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    // The option is marked and reported only when a listener is set, so without
                    // one a tap records nothing.
                    if (itemSelectedListener != null) {
                        itemAdapter.setSelected(index);
                        itemSelectedListener.selected(qIndex, index, itemAdapter.getItem(index).getOptionId());
                        setAnswer(qIndex, index);
                    }
                }
            });
        }
        return view;
    }
    /**
     * Returns the slot of the last entry for the question, or -1 if it has no answer.
     */
    private int hasAnswer(int qIndex){
        int index = -1;
        for (int i=0;i<indexes.size();i++){
            if(qIndex == indexes.get(i)){
                index = i;
            }
        }
        return index;
    }

    /**
     * An answered question keeps its slot: with indexes [0,2] and optionIndexes [1,3], answering
     * question 2 with option 0 removes 3 and inserts 0 at slot 1, giving [1,0]. A new question is
     * appended to both lists, so answering question 5 with option 2 then gives [0,2,5] and
     * [1,0,2].
     */
    private void setAnswer(int qIndex, int index){
        int ii = -1;
        for (int i=0;i<indexes.size();i++){
            if(qIndex == indexes.get(i)){
                ii = i;
                optionIndexes.remove(i);
                break;
            }
        }
        if(ii >= 0){
            optionIndexes.add(ii,index);
        } else {
            optionIndexes.add(index);
            indexes.add(qIndex);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Called with the question position, the option position within it and that option's id.
     */
    public interface ItemSelectedListener {
        void selected(int qIndex, int optionIndex, int optionId);
    }

    class ViewHolder {
        TextView tvQuestionIndex;
        TextView tvQuestionContent;
        ListViewInScroll lvSurvey;
        View header;
    }
}
