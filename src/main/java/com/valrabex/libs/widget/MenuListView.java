/*
 * Shows a list of text labels, each tied to an action: a click either runs the CallBack stored for
 * that row or starts the Activity class stored for it. Labels go into list and actions into data.
 * Each action is keyed by data.size() at insertion, so the keys run 0, 1, 2 … in step with the
 * list indices, and a row's position finds its action. Adding only records entries;
 * notifyDataSetChanged() must be called afterwards to build a fresh ArrayAdapter over list and
 * show them.
 */
package com.valrabex.libs.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuListView extends ListView implements AdapterView.OnItemClickListener {
    private List<String> list = new ArrayList<>();
    private SparseArray<Object> data = new SparseArray<>();
    private ArrayAdapter<String> adapter;

    public MenuListView(Context context) {
        super(context);
        init();
    }

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public MenuListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = data.get(position);
        if (object instanceof CallBack){
            ((CallBack)object).doFunc();
            return;
        }
        // Any value that is not a CallBack is cast to Class and started as an Activity from this
        // view's context; a value of another type throws ClassCastException here.
        Intent intent = new Intent(getContext(), (Class<?>) object);
        getContext().startActivity(intent);
    }

    public void add(String name, Class<?> cls){
        list.add(name);
        data.put(data.size(), cls);
    }

    public void add(int resid, Class<?> cls){
        list.add(getContext().getResources().getString(resid));
        data.put(data.size(), cls);
    }

    public void add(String name, CallBack back){
        list.add(name);
        data.put(data.size(), back);
    }

    public void add(int resid, CallBack back){
        list.add(getContext().getResources().getString(resid));
        data.put(data.size(), back);
    }

    /**
     * An Integer name is taken as a string resource id, and any other name is turned into text
     * with toString(). The value is stored without checking and is only interpreted when its row
     * is clicked.
     */
    public void add(Object name, Object value){
        if(name instanceof Integer){
            name = getContext().getResources().getString(((Integer) name));
        }else{
            name = name.toString();
        }
        list.add(name.toString());
        data.put(data.size(), value);
    }

    /**
     * Rows are added in the map's iteration order, so an ordered map such as LinkedHashMap keeps a
     * set order.
     */
    public void addAll(Map<Object, Object> map){
        for (Map.Entry<Object, Object> entry : map.entrySet()){
            add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * This is the view's own method, not an override; each call replaces the adapter with a new
     * one over the same list.
     */
    public void notifyDataSetChanged(){
        adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, list);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public interface CallBack{
        void doFunc();
    }
}
