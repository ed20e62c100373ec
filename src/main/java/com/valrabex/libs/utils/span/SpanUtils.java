/*
 * Collects text pieces and their spans through chained calls, then renders them as
 * SpannableStringBuilders or appends them to a TextView. text() starts a new piece and makes it
 * current. addSpan, addUnderlineSpan and addForegroundColorSpan then attach spans to that piece,
 * and image() starts a piece beginning with a space that carries an EmojiconSpan. execute() turns
 * each piece into its own builder and resolves Integer text as a string resource when a context is
 * set.
 */
package com.valrabex.libs.utils.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SpanUtils {
	private List<MySpan> pieces;
	private MySpan currentMySpan;
	private List<SpannableStringBuilder> builders;
	
	private Context context;
	
	private SpanUtils() {
		pieces = new ArrayList<MySpan>();
		builders = new ArrayList<SpannableStringBuilder>();
	}
	
	public static SpanUtils build(Context context) {
		SpanUtils spanUtils = new SpanUtils();
		spanUtils.context = context;
		return spanUtils;
	}

	public void execute() {
		builders.clear();
		for (MySpan piece : pieces) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// The resolved String is written back into the piece, so a later execute() finds a
			// String; with no context an Integer is shown as its digits through toString().
			if (context != null && piece.text instanceof Integer) {
				piece.text = context.getString((int) piece.text);
			}
			String text = piece.text.toString();

			// Each piece gets a fresh builder, so this is always 0 and non-image spans cover the
			// whole piece text.
			int lastSpan = builder.length();
			builder.append(text);

			for (Object span : piece.spans) {
				// Image spans cover only the first character, which is the space image() puts in
				// front; for " 5 km" the picture sits on index 0 and "5 km" stays text.
				if (span instanceof EmojiconSpan) {
					builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					builder.setSpan(span, lastSpan, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			builders.add(builder);
		}
	}

	public void execute (TextView tv) {
		execute();
		
		// Appends to whatever the TextView already shows, so calling this twice shows every piece
		// twice.
		for (SpannableStringBuilder builder : builders) {
			tv.append(builder, 0, builder.length());
		}
	}
	
	public SpanUtils text (Object text) {
		// A null argument still creates a piece, so later span calls attach to an empty piece
		// rather than to the previous one.
		if (text == null) {
			text = "";
		}
		
		currentMySpan = new MySpan(text);
		pieces.add(currentMySpan);
		return this;
	}
	
	public SpanUtils image (int res, int size) {
		text(" ");
		addSpan(new EmojiconSpan(context, res, size, DynamicDrawableSpan.ALIGN_BASELINE, size));
		return this;
	}
	
	public SpanUtils image (String text, int res, int size) {
		text (" " + text);
		addSpan(new EmojiconSpan(context, res, size, DynamicDrawableSpan.ALIGN_BASELINE, size));
		return this;
	}
	

	public SpanUtils addUnderlineSpan() {
		if (currentMySpan != null) {
			 currentMySpan.addSpan(new UnderlineSpan());
		}
		return this;
	}	
	
	public SpanUtils addForegroundColorSpan(int color) {
		if (currentMySpan != null) {
			currentMySpan.addSpan(new ForegroundColorSpan(color));
		}
		return this;
	}
	
	/**
	 * Before the first text() call there is no current piece, and the span is dropped without
	 * error.
	 */
	public SpanUtils addSpan(Object object) {
		if (currentMySpan != null) {
			currentMySpan.addSpan(object);
		}
		return this;
	}
	
	public static class MySpan {
		public Object text;
		public List<Object> spans;
		
		public MySpan(Object text) {
			this.text = text;
			this.spans = new ArrayList<Object>();
		}
		
		public void addSpan(Object span) {
			if (spans == null) {
				spans = new ArrayList<Object>();
			}
			spans.add(span);
		}
	}
}
