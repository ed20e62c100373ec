/*
 * Exercises the adapter library on ListView, RecyclerView and StickyListHeadersListView: holder
 * reuse, click positions, holder choice by item class, layout-based and class-based simple
 * adapters, checked selection with a veto, and section headers. Row is the base holder: it uses
 * simple_list_item_1, counts bindViews calls in the static binds, and shows prefix() plus the
 * item. Its subclasses change the prefix, record header text in the static headers list, or show
 * the checked state as selection. layout forces a 400×800 measure and layout so rows are created
 * without a window, and texts collects every TextView's text depth-first.
 */
package com.valrabex.libs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valrabex.libs.adapter.base.BaseAdapter;
import com.valrabex.libs.adapter.base.BaseRcAdapter;
import com.valrabex.libs.adapter.base.IBaseViewHolder;
import com.valrabex.libs.adapter.check.CheckedAdapter;
import com.valrabex.libs.adapter.check.ICheckedListener;
import com.valrabex.libs.adapter.check.ICheckedViewHolder;
import com.valrabex.libs.adapter.header.HeaderAdapter;
import com.valrabex.libs.adapter.header.HeaderRcAdapter;
import com.valrabex.libs.adapter.multi.MultiRcAdapter;
import com.valrabex.libs.adapter.simple.SimpleAdapter;
import com.valrabex.libs.adapter.simple.SimpleViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * Static so holders created inside adapters can count; the test that reads it resets it first.
     */
    static int binds;
    static final List<String> headers = new ArrayList<>();

    public static class Row implements IBaseViewHolder<Object> {
        TextView tv;
        /**
         * simple_list_item_1's root is a TextView, which bindViews relies on when it casts.
         */
        public Object getContentView() { return android.R.layout.simple_list_item_1; }
        public void bindViews(View v) { binds++; tv = (TextView) v; }
        public void handleData(Object o, int pos) { tv.setText(prefix() + o); }
        String prefix() { return ""; }
    }
    public static class IntRow extends Row { String prefix() { return "int:"; } }
    public static class HeaderRow extends Row {
        /**
         * Shows '#' and the first character, so a1 becomes #a, and records it so the headers the
         * RecyclerView draws can be checked.
         */
        public void handleData(Object o, int pos) { tv.setText("#" + o.toString().charAt(0)); headers.add(tv.getText().toString()); }
    }
    public static class CheckRow extends Row implements ICheckedViewHolder<Object> {
        /**
         * Mirrors the checked state onto the view's selected flag, which the checked tests read.
         */
        public void onCheckedChanged(Object o, int pos, boolean checked) { tv.setSelected(checked); }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static <V extends View> V layout(V v) {
        // EXACTLY specs fix the size at 400×800 whatever the content, enough to show every row
        // used here.
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 800);
        return v;
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private ListView listOf(android.widget.ListAdapter adapter) {
        ListView lv = new ListView(ctx);
        lv.setAdapter(adapter);
        return layout(lv);
    }

    private RecyclerView recyclerOf(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(ctx);
        rv.setLayoutManager(new LinearLayoutManager(ctx));
        // A null adapter is left unset, for HeaderRcAdapter, which takes the RecyclerView in its
        // constructor.
        if (adapter != null) rv.setAdapter(adapter);
        return rv;
    }

    @Test
    public void listAdapterKeepsOneHolderPerRow() {
        binds = 0;
        BaseAdapter<Object> adapter = new BaseAdapter<Object>() {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new Row(); }
        };
        adapter.set(new ArrayList<Object>(Arrays.asList("a", "b", "c")));
        ListView lv = listOf(adapter);
        assertEquals(Arrays.asList("a", "b", "c"), texts(lv, new ArrayList<String>()));
        // Three rows make three bindViews calls.
        assertEquals(3, binds);
        View recycled = lv.getChildAt(2);
        // Passing row 2's view back for position 0 returns the same view rebound to a, and binds
        // stays 3, so the holder kept on the view is reused.
        assertSame(recycled, adapter.getView(0, recycled, lv));
        assertEquals("a", ((TextView) recycled).getText().toString());
        assertEquals(3, binds);
    }

    @Test
    public void recyclerAdapterBindsRowsAndReportsClickedPosition() {
        BaseRcAdapter<Object> adapter = new BaseRcAdapter<Object>() {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new Row(); }
        };
        final int[] clicked = {-1};
        adapter.setOnItemClickListener(new BaseRcAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) { clicked[0] = position; }
        });
        adapter.addAll(new ArrayList<Object>(Arrays.asList("a", "b")));
        RecyclerView rv = layout(recyclerOf(adapter));
        assertEquals(Arrays.asList("a", "b"), texts(rv, new ArrayList<String>()));
        // Clicking the second child reports position 1.
        rv.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void multiRcAdapterPicksHolderByItemClass() {
        MultiRcAdapter<Object> adapter = new MultiRcAdapter<>();
        adapter.register(String.class, Row.class);
        adapter.register(Integer.class, IntRow.class);
        // The Long 3L matches no registered class; three children but only two texts are expected.
        adapter.addAll(new ArrayList<Object>(Arrays.asList("a", 2, 3L)));
        RecyclerView rv = layout(recyclerOf(adapter));
        assertEquals(3, rv.getChildCount());
        // the unregistered Long gets the empty holder's blank view
        assertEquals(Arrays.asList("a", "int:2"), texts(rv, new ArrayList<String>()));
    }

    @Test
    public void simpleAdapterConvertsLayoutRowsOrUsesHolderClass() {
        // With a layout id, convert fills each row; with the holder-class constructor below,
        // IntRow is used, giving int:7.
        SimpleAdapter<Object> byLayout = new SimpleAdapter<Object>(android.R.layout.simple_list_item_1) {
            public void convert(SimpleViewHolder<Object> h, Object t) {
                ((TextView) h.findViewById(android.R.id.text1)).setText(t.toString().toUpperCase());
            }
        };
        byLayout.set(new ArrayList<Object>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("A", "B"), texts(listOf(byLayout), new ArrayList<String>()));

        SimpleAdapter<Object> byHolder = new SimpleAdapter<>(IntRow.class);
        byHolder.add(7);
        assertEquals(Arrays.asList("int:7"), texts(listOf(byHolder), new ArrayList<String>()));
    }

    @Test
    public void checkedAdapterMultiAndSingleModeWithVeto() {
        CheckedAdapter<Object> adapter = new CheckedAdapter<Object>() {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new CheckRow(); }
        };
        adapter.set(new ArrayList<Object>(Arrays.asList("a", "b", "c")));
        adapter.setCheckedItem(0);
        // Before a listener is set, setCheckedItem changes nothing.
        assertTrue("nothing toggles without a listener", adapter.getChecked().isEmpty());

        adapter.setCheckedListener(new ICheckedListener() {
            // Refuses position 2 and allows all others.
            public boolean isExecute(int position, boolean isChecked) { return position != 2; }
        });
        ListView lv = listOf(adapter);
        // In multi mode, 0 and 1 toggle on; then 0 toggles off and 2 is refused, leaving only b,
        // and the visible rows' selection follows.
        adapter.setCheckedItem(0);
        adapter.setCheckedItem(1);
        assertEquals(Arrays.asList("a", "b"), adapter.getChecked());
        assertTrue(lv.getChildAt(0).isSelected());
        adapter.setCheckedItem(0);
        adapter.setCheckedItem(2);
        assertEquals(Arrays.asList("b"), adapter.getChecked());
        assertFalse(lv.getChildAt(0).isSelected());
        assertFalse(lv.getChildAt(2).isSelected());

        // In single mode, checking 0 replaces b, leaving only a, and row 1 loses its selection.
        adapter.setCheckedMode(true);
        adapter.setCheckedItem(0);
        assertEquals(Arrays.asList("a"), adapter.getChecked());
        assertTrue(adapter.isChecked(0));
        assertTrue(lv.getChildAt(0).isSelected());
        assertFalse(lv.getChildAt(1).isSelected());
    }

    @Test
    public void headerAdaptersMakeOneHeaderPerSection() {
        // getHeaderId returns the first character's code, so a1 and a2 share a section and b1
        // starts another.
        List<Object> items = Arrays.asList((Object) "a1", "a2", "b1");
        HeaderAdapter<Object> list = new HeaderAdapter<Object>() {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new Row(); }
            public IBaseViewHolder<Object> createHeaderViewHolder(long headerId) { return new HeaderRow(); }
            public long getHeaderId(int position) { return getItem(position).toString().charAt(0); }
        };
        list.set(new ArrayList<>(items));
        StickyListHeadersListView slv = new StickyListHeadersListView(ctx);
        slv.setAdapter(list);
        List<String> shown = texts(layout(slv), new ArrayList<String>());
        // Only containment is checked, not order or count.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("#a", "a1", "a2", "#b", "b1")));

        headers.clear();
        RecyclerView rv = recyclerOf(null);
        HeaderRcAdapter<Object> rc = new HeaderRcAdapter<Object>(rv) {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new Row(); }
            public IBaseViewHolder<Object> createHeaderViewHolder(long headerId) { return new HeaderRow(); }
            public long getHeaderId(int position) { return getItem(position).toString().charAt(0); }
        };
        rc.set(new ArrayList<>(items));
        rc.notifyDataSetChanged();
        // The RecyclerView is laid out and drawn into a 400×800 bitmap before headers is read, and
        // the recorded texts must include #a and #b.
        layout(rv).draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        assertTrue(headers.toString(), headers.containsAll(Arrays.asList("#a", "#b")));
    }

    @Test
    public void recycledHeaderViewGetsTheHolderOfItsNewHeader() {
        HeaderAdapter<Object> list = new HeaderAdapter<Object>() {
            public IBaseViewHolder<Object> createViewHolder(int viewType) { return new Row(); }
            // Header a gets HeaderRow and b gets IntRow; reusing a's header view for position 1
            // must give int:b1, so the adapter builds the holder for the new header id rather than
            // keeping the old one.
            public IBaseViewHolder<Object> createHeaderViewHolder(long headerId) { return headerId == 'a' ? new HeaderRow() : new IntRow(); }
            public long getHeaderId(int position) { return getItem(position).toString().charAt(0); }
        };
        list.set(new ArrayList<Object>(Arrays.asList("a1", "b1")));
        ListView lv = new ListView(ctx);
        View header = list.getHeaderView(0, null, lv);
        assertEquals("int:b1", ((TextView) list.getHeaderView(1, header, lv)).getText().toString());
    }
}
