// Stand-in for the jzxiang TimePickerDialog: the texts a WheelView shows, with the picker's colours and size.
package com.jzxiang.pickerview.adapters;

import android.content.Context;
import android.database.DataSetObserver;

import com.jzxiang.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives a wheel its item texts by index, null outside 0..count-1, and keeps the picker settings;
 * replacing them invalidates every registered observer.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private PickerConfig mPickerConfig;
    private final List<DataSetObserver> mObservers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    /** The text of the item, or null outside the range. */
    public CharSequence getItemTextAt(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return getItemText(index);
        }
        return null;
    }

    public void setConfig(PickerConfig config) {
        this.mPickerConfig = config;
        notifyDataInvalidatedEvent();
    }

    public PickerConfig getConfig() {
        return mPickerConfig;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mObservers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(mObservers)) {
            observer.onChanged();
        }
    }

    public void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : new ArrayList<>(mObservers)) {
            observer.onInvalidated();
        }
    }
}
