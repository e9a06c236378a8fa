package com.IxmeTro.unioncloud.dashboard_access_control;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserValidityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Ravi", "E2:Asha");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsEveryUserAndOpensTheValidityOfTheOneTapped() {
        UserValidity activity = Robolectric.setupActivity(UserValidity.class);
        RecyclerView list = activity.findViewById(R.id.recycle1);
        waitFor(() -> column(list, R.id.valUserName).size() == 2);
        assertEquals(Arrays.asList("Ravi", "Asha"), column(list, R.id.valUserName));
        assertEquals(Arrays.asList("CE1", "CE2"), column(list, R.id.valCardNo));

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssignValidity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Asha", intent.getStringExtra("name"));
        assertEquals("1", intent.getStringExtra("activeflag"));
    }
}
