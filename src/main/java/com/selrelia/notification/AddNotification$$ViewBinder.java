/*
 * Wires the ten widget fields of an AddNotification screen to their views by id, and clears them
 * again. bind looks up each view in the given source through the finder and casts it to the
 * field's type. unbind sets each of those same fields back to null.
 */
package com.selrelia.notification;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.selrelia.R;

public class AddNotification$$ViewBinder<T extends AddNotification> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks a view up by id in source and then casts it to the field's declared type.
   * ButterKnife's findRequiredView fails with the quoted field description when the id is absent,
   * so a layout lacking any of these ten ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_title, "field 'eTitle'");
    target.eTitle = finder.castView(view, R.id.et_title, "field 'eTitle'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layTitle'");
    target.layTitle = finder.castView(view, R.id.layout_title, "field 'layTitle'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'eDescription'");
    target.eDescription = finder.castView(view, R.id.et_description, "field 'eDescription'");
    view = finder.findRequiredView(source, R.id.layout_description, "field 'layDescription'");
    target.layDescription = finder.castView(view, R.id.layout_description, "field 'layDescription'");
    view = finder.findRequiredView(source, R.id.spinner_file_type, "field 'sFileType'");
    target.sFileType = finder.castView(view, R.id.spinner_file_type, "field 'sFileType'");
    view = finder.findRequiredView(source, R.id.iv_file, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_file, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.btn_select_file, "field 'btnSelectFile'");
    target.btnSelectFile = finder.castView(view, R.id.btn_select_file, "field 'btnSelectFile'");
    view = finder.findRequiredView(source, R.id.lay_attachment, "field 'layAttachment'");
    target.layAttachment = finder.castView(view, R.id.lay_attachment, "field 'layAttachment'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'bCancel'");
    target.bCancel = finder.castView(view, R.id.btn_cancel, "field 'bCancel'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit'");
    target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
  }

  /**
   * Clears exactly the ten fields that bind set, so the target stops holding its views after
   * teardown; nothing else on the target is touched.
   */
  @Override public void unbind(T target) {
    target.eTitle = null;
    target.layTitle = null;
    target.eDescription = null;
    target.layDescription = null;
    target.sFileType = null;
    target.ivImage = null;
    target.btnSelectFile = null;
    target.layAttachment = null;
    target.bCancel = null;
    target.bSubmit = null;
  }
}
