package com.solvavo.api.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.calendar.DateDoneListener;

/**
 * The date field of KonyCalendar, which opens a KonyGridCalendar in a popup in place of the
 * platform picker.
 */
public class KonyPopupGridCalendar extends KonyCalendar {

  private Dialog popup;

  public KonyPopupGridCalendar(Context context) {
    super(context);
  }

  @Override
  public void showDatePickerDialog() {
    // At most one popup at a time; the dismiss listener clears this field so the next tap opens a
    // new one.
    if (popup != null) {
      return;
    }
    final KonyGridCalendar grid = new KonyGridCalendar(getContext());
    grid.setPopUpMode();
    // The grid asks for a template and removes the template scope on every redraw; the popup adds
    // none.
    grid.setCellTemplateViewCreator(new KonyGridCalendar.CellTemplateCreator() {
      public View createCellTemplate(GregorianCalendar date) {
        return null;
      }
    });
    grid.setTemplateScopeRemover(new KonyGridCalendar.ScopeRemover() {
      public void removeScope() {}
    });
    // A time of 0 means no bound, as in setMinMaxdate.
    if (minDate.getTimeInMillis() > 0) {
      // Months are 0-based here, as in Calendar.
      grid.setStartDate(minDate.get(Calendar.DAY_OF_MONTH), minDate.get(Calendar.MONTH), minDate.get(Calendar.YEAR));
    }
    if (maxDate.getTimeInMillis() > 0) {
      grid.setEndDate(maxDate.get(Calendar.DAY_OF_MONTH), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.YEAR));
    }
    // The grid opens on today unless the field holds a date.
    if (getDay() != -1 && getMonth() != -1 && getYear() != -1) {
      grid.setDate(getDay(), getMonth(), getYear());
    }
    grid.setOnCalendarDateDoneListener(new DateDoneListener() {
      public void onDone(boolean hasDate) {
        // Taps on disabled days leave the popup open.
        if (!hasDate) {
          return;
        }
        // The date is stored before dismissing, so the host's focus-loss callback already sees it.
        setDate(grid.getDay(), grid.getMonth(), grid.getYear());
        popup.dismiss();
        if (getOndatedoneListener() != null) {
          getOndatedoneListener().onDone(true);
        }
      }
    });
    // The grid is built before its view goes into the dialog.
    grid.applyLayout();

    popup = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog);
    popup.setContentView(grid.getViewObject());
    popup.setOnCancelListener(cancelListener);
    popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialog) {
        onfocuschange.onFocusChange(KonyPopupGridCalendar.this, false);
        // Runs for both a pick and a cancel, since cancel also dismisses.
        popup = null;
      }
    });
    popup.show();
  }

  @Override
  public void dismissCalendar() {
    if (popup != null) {
      // cancel rather than dismiss, so cancelListener fires as well as the dismiss listener.
      popup.cancel();
    }
  }

  @Override
  public void cleanup() {
    if (popup != null) {
      // dismiss runs the dismiss listener but not cancelListener, so cleanup reports no cancel.
      popup.dismiss();
    }
    super.cleanup();
  }
}
