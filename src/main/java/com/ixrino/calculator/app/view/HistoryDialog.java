/*
 * Shows a list of history entries as a dialog and reports the user's choice on the default
 * EventBus. popup stores the list and shows the fragment; onCreateDialog builds an alert dialog
 * around a HistoryAdapter, taking the list from the saved state when the fragment is being
 * restored. Tapping a row's equation or answer posts that text under SELECTED_EVENT and cancels
 * the dialog. The clear button posts under CLEAR_EVENT, and the close button only dismisses.
 * onSaveInstanceState flattens the list into parcelable ItemData so it survives recreation.
 */
package com.ixrino.calculator.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixrino.calculator.app.R;
import com.ixrino.calculator.app.model.HistoryEntry;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class HistoryDialog extends DialogFragment {
    public static final String SELECTED_EVENT = "HistoryDialog_selected";
    public static final String CLEAR_EVENT = "HistoryDialog_clear";
    private final String STATE_KEY = "HistoryDialog_state";

    private List<HistoryEntry> data;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment is a new instance that popup never touched, so its list has to come
        // from the bundle.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_KEY)) {
                ArrayList<ItemData> savedData = savedInstanceState.getParcelableArrayList(STATE_KEY);
                data = ItemData.getData(savedData);
            }
        }
        HistoryAdapter adapter = new HistoryAdapter(getActivity(), data);
        adapter.setListener(new HistoryAdapter.Listener() {
            @Override
            public void onSelected(CharSequence text) {
                EventBus.getDefault().post(text, SELECTED_EVENT);
                getDialog().cancel();
            }
        });
        Activity context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(context.getString(R.string.history_dialog_title))
                .setPositiveButton(context.getString(R.string.history_dialog_close), null)
                .setNegativeButton(context.getString(R.string.history_dialog_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post("", CLEAR_EVENT);
                    }
                })
                .setAdapter(adapter, null);
        return builder.create();
    }

    /**
     * The list must be non-null before the dialog is shown, because the adapter counts it and
     * onSaveInstanceState iterates it.
     */
    public void popup(Activity activity, List<HistoryEntry> data) {
        this.data = data;
        show(activity.getFragmentManager(), "history");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_KEY, ItemData.saveData(data));
        super.onSaveInstanceState(outState);
    }

    /**
     * Fills each row with an entry's equation and answer texts; a click on either text reports
     * that text through Listener.onSelected.
     */
    public static class HistoryAdapter extends BaseAdapter {

        private List<HistoryEntry> mList;

        private Context mContext;

        @InjectView(R.id.equation)
        protected TextView mEquation;

        @InjectView(R.id.answer)
        protected TextView mAnswer;
        private Listener listener;

        public HistoryAdapter(Context context, List<HistoryEntry> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_history, null);
            }
            // Binding into the adapter's own fields points mEquation and mAnswer at this row
            // before they are filled, and wires their clicks to onClick.
            ButterKnife.inject(this, convertView);
            HistoryEntry data = mList.get(position);
            mEquation.setText(data.getEquation());
            mAnswer.setText(data.getAnswer());
            return convertView;
        }

        @OnClick({R.id.equation, R.id.answer})
        protected void onClick(View view) {
            // The clicked view is the equation or answer TextView, so the selected value is
            // exactly the text it shows; the listener must be set first.
            TextView text = (TextView) view;
            listener.onSelected(text.getText());
        }

        public void setListener(Listener l) {
            listener = l;
        }

        public interface Listener {
            void onSelected(CharSequence text);
        }
    }

    /**
     * Parcelable copy of one entry's equation and answer strings, used to store the list in the
     * saved state.
     */
    private static class ItemData implements Parcelable {
        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel source) {
                // Strings are read in the same order writeToParcel writes them, equation first;
                // changing one order without the other swaps the fields.
                return new ItemData(source.readString(), source.readString());
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };

        private String equation, answer;

        private ItemData(String equation, String answer) {
            this.equation = equation;
            this.answer = answer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(equation);
            dest.writeString(answer);
        }

        /**
         * Rebuilds HistoryEntry objects in list order; an empty list gives an empty result.
         */
        public static ArrayList<HistoryEntry> getData(ArrayList<ItemData> data) {
            ArrayList<HistoryEntry> ret = new ArrayList<HistoryEntry>(data.size());
            for (HistoryDialog.ItemData entry : data) {
                ret.add(new HistoryEntry(entry.equation, entry.answer));
            }
            return ret;
        }

        public static ArrayList<HistoryDialog.ItemData> saveData(List<HistoryEntry> source) {
            ArrayList<HistoryDialog.ItemData> array = new ArrayList<HistoryDialog.ItemData>(source.size());
            for (HistoryEntry entry : source) {
                array.add(new HistoryDialog.ItemData(entry.getEquation(), entry.getAnswer()));
            }

            return array;
        }
    }
}
