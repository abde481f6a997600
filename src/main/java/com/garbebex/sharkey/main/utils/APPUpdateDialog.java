/*
 * Fluent builder for a themed update dialog: each setter stores a text or listener and returns the
 * builder, and create() builds the dialog from app_update_layout with the Dialog style. In
 * create(), an unset title or message keeps the layout's own text, a blank size message hides its
 * view, and a button whose text is null is hidden. A button with a listener forwards clicks to it
 * with the dialog and the matching DialogInterface button constant. The shown code does not
 * dismiss the dialog on a click, so listeners must do that themselves.
 */
package com.garbebex.sharkey.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;

public class APPUpdateDialog extends Dialog{
	public APPUpdateDialog(Context context) {
		super(context);
	}
	
	public APPUpdateDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		/**
		 * Resolves string resources in the int setters and inflates the layout in create(), so it
		 * must be a usable context when those run.
		 */
		private Context context;
		private String message;
		private String title;
		private String negativeText;
		private String positiveText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;
		private View contentView;
		/**
		 * Optional size line shown with the message; create() hides its view when this is blank.
		 */
		private String sizeMsg;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the message
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}
		
		public Builder setSizeMsg(String message) {
			this.sizeMsg = message;
			return this;
		}

		/**
		 * Set message from the given reference value
		 * 
		 * @param resourceId
		 * @return
		 */
		public Builder setMessage(int resourceId) {
			this.message = (String) context.getText(resourceId);
			return this;
		}

		/**
		 * Set the Content view
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the title
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set title from the given reference value
		 * 
		 * @param resourceId
		 * @return
		 */
		public Builder setTitle(int resourceId) {
			this.title = (String) context.getText(resourceId);
			return this;
		}

		/**
		 * Set positive text and related onClickListener
		 * 
		 * @param resId
		 * @param listener
		 */
		public Builder setPositiveButton(int resId,
				DialogInterface.OnClickListener listener) {
			// The resource text is read now rather than in create(), so later resource changes do
			// not affect a text already set.
			this.positiveText = (String) context.getText(resId);
			this.positiveListener = listener;
			return this;
		}
		
		/**
		 * Set positive text and related onClickListener
		 * 
		 * @param positiveText
		 * @param listener
		 */
		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * Set negative text and related onClickListener
		 * 
		 * @param resId
		 * @param listener
		 */
		public Builder setNegativeButton(int resId,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(resId);
			this.negativeListener = listener;
			return this;
		}
		
		/**
		 * Set negative text and related onClickListener
		 * 
		 * @param negativeText
		 * @param listener
		 */
		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public APPUpdateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog exists before the click handlers are built so they can capture it and
			// hand it to the listeners.
			final APPUpdateDialog dialog = new APPUpdateDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.app_update_layout, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				if (message!=null) {
					((TextView) layout.findViewById(R.id.message))
							.setText(message);
				}
			// StringUtils.isBlank treats null, "" and whitespace alike, so "  " hides the size
			// view, whereas a null title or message just keeps the layout's default text.
			if(StringUtils.isBlank(sizeMsg)){
				layout.findViewById(R.id.sizeMsg)
						.setVisibility(View.GONE);
			}else {
				((TextView) layout.findViewById(R.id.sizeMsg))
						.setText(sizeMsg);
			}
			if (title!=null) {
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			if (negativeText!=null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				// With text but no listener the button stays visible but has no click handler.
				if (negativeListener!=null) {
					((Button) layout.findViewById(R.id.negativeButton))
						.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											android.content.DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// Only a null text hides the button; an empty string leaves an empty button
				// visible.
				layout.findViewById(R.id.negativeButton)
						.setVisibility(View.GONE);
			}
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener!=null) {
					((Button) layout.findViewById(R.id.positiveButton))
						.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											android.content.DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.positiveButton)
						.setVisibility(View.GONE);
			}
			// The layout becomes the dialog's content only after all its child views have been
			// filled in.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
