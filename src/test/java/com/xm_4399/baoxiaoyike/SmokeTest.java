package com.xm_4399.baoxiaoyike;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xm_4399.baoxiaoyike.ui.main.MainActivity;

import org.junit.Test;

public class SmokeTest extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = launch(MainActivity.class, new Intent());
        final View root = activity.getWindow().getDecorView();
        waitFor("home rows", () -> texts(root).size() > 10);
        System.out.println("TEXTS " + texts(root));
    }
}
