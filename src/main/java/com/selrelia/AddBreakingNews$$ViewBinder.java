/*
 * Binds the six annotated views of the add-breaking-news screen onto the activity's fields and
 * later clears them. bind looks each view up by id in the source and casts it to the field's
 * declared type; unbind nulls the same fields.
 */
package com.selrelia;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class AddBreakingNews$$ViewBinder<T extends AddBreakingNews> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the source, and the
    // quoted field name goes into that error message.
    view = finder.findRequiredView(source, R.id.et_title, "field 'inputTitle'");
    target.inputTitle = finder.castView(view, R.id.et_title, "field 'inputTitle'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.et_description, "field 'inputDescription'");
    target.inputDescription = finder.castView(view, R.id.et_description, "field 'inputDescription'");
    view = finder.findRequiredView(source, R.id.layout_description, "field 'layoutDescription'");
    target.layoutDescription = finder.castView(view, R.id.layout_description, "field 'layoutDescription'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'bSubmit'");
    target.bSubmit = finder.castView(view, R.id.btn_submit, "field 'bSubmit'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'bCancel'");
    target.bCancel = finder.castView(view, R.id.btn_cancel, "field 'bCancel'");
  }

  /**
   * Nulling exactly the six fields set in bind releases the views so the target no longer holds
   * them.
   */
  @Override public void unbind(T target) {
    target.inputTitle = null;
    target.layoutTitle = null;
    target.inputDescription = null;
    target.layoutDescription = null;
    target.bSubmit = null;
    target.bCancel = null;
  }
}
