package com.nornetix.android.app.gloria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.nornetix.android.app.gloria.core.GlobalData;
import com.nornetix.android.app.gloria.expense.widget.ExpensesWidgetProvider;
import com.nornetix.android.app.gloria.expense.widget.ExpensesWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric as a user would (not a test): the launcher activity first, then the
 * steps given in -Dsteps, one after another, printing each screen's texts. A step is
 * "idName=text" (type into that view; "idName=@file" types the last word of the file, such as the
 * stand-in server's log of the SMS it sent), "idName" or "idName#n" (tap the first or the n-th view with
 * that id), "restart" (start the launcher again), "expense=description:amount:days ago" (a row in
 * the expenses database, as adb would write it) or "widget" (place the expenses widget on the home
 * screen and print it with the rows its service builds). -Dserver sets the server's base url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = HostAppWidgetManager.class)
public class AppStart {
    private String lastToast;

    @Test
    public void start() {
        if (System.getProperty("server") != null) {
            GlobalData.setBase_url(System.getProperty("server"));
        }
        Activity screen = show(AppHost.launch());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            if (step.equals("restart")) {
                screen = show(AppHost.launch());
                continue;
            }
            if (step.startsWith("expense=")) {
                String[] expense = step.substring(8).split(":");
                AppHost.addExpense(expense[0], Double.parseDouble(expense[1]),
                        System.currentTimeMillis() - Long.parseLong(expense[2]) * 86400000L);
                continue;
            }
            if (step.equals("widget")) {
                showWidget(screen);
                continue;
            }
            String[] typed = step.split("=", 2);
            String[] name = typed[0].split("#");
            List<View> views = new ArrayList<>();
            find(screen.getWindow().getDecorView(),
                    screen.getResources().getIdentifier(name[0], "id", screen.getPackageName()), views);
            View view = views.get(name.length > 1 ? Integer.parseInt(name[1]) : 0);
            if (typed.length > 1) {
                ((TextView) view).setText(typed[1].startsWith("@") ? lastWord(typed[1].substring(1)) : typed[1]);
            } else {
                view.performClick();
            }
            screen = show(screen);
        }
    }

    /** Lets the screen settle, follows it to any screen it opens, and prints what it shows. */
    private Activity show(Activity screen) {
        AppHost.runUntil(() -> false, 1500);
        Activity next = AppHost.next();
        if (next != null) {
            return show(next);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
        print(screen.getWindow().getDecorView());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  (toast) " + toast);
        }
        lastToast = toast;
        return screen;
    }

    private void showWidget(Context context) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        System.out.println("== widget");
        print(widgets.getViewFor(widgets.createWidget(ExpensesWidgetProvider.class, R.layout.widget_layout)));
        RemoteViewsService.RemoteViewsFactory rows =
                Robolectric.setupService(ExpensesWidgetService.class).onGetViewFactory(new Intent());
        rows.onDataSetChanged();
        for (int i = 0; i < rows.getCount(); i++) {
            print(rows.getViewAt(i).apply(context, null));
        }
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL
                && printRow((LinearLayout) view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String error = view instanceof EditText && ((EditText) view).getError() != null
                    ? "  (error: " + ((EditText) view).getError() + ")" : "";
            System.out.println("  " + ((TextView) view).getText() + error);
        } else if (view instanceof EditText && ((EditText) view).getError() != null) {
            System.out.println("  [" + ((EditText) view).getHint() + "]  (error: " + ((EditText) view).getError() + ")");
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println("  [image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints a row of texts on one line; false when the row holds more than texts. */
    private boolean printRow(LinearLayout row) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (!(child instanceof TextView) || child instanceof EditText) {
                return false;
            }
            if (child.getVisibility() == View.VISIBLE) {
                line.append(((TextView) child).getText()).append(' ');
            }
        }
        System.out.println("  " + line.toString().trim());
        return true;
    }

    private static String lastWord(String file) {
        try {
            String[] words = new String(Files.readAllBytes(Paths.get(file))).trim().split("\\s+");
            return words[words.length - 1];
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
