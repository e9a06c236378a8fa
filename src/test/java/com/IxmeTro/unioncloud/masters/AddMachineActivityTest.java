/*
 * Tests the machine master screen. Machines are saved under the only branch of a company created
 * in setUp, and listed. A machine without a number is refused, a failed save keeps the serial, and
 * the port follows the chosen machine type. setUp creates the company and branch through admin
 * calls and waits for the branch spinner to hold that branch. save types the number, picks a type
 * and waits for the port box to show that type's port before typing the serial and saving, so the
 * port is settled first.
 */
package com.IxmeTro.unioncloud.masters;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddMachineActivityTest {

    private Backend backend;
    private AddMachineActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.callAsAdmin("Insert_Company", "CompanyNAme", "Acme Works", "addresss", "1 Main Road", "Phoneno", "5550100");
        Backend.callAsAdmin("Insert_Branch", "CompanyNAme", "Acme Works", "BranchName", "North", "BranchAddress", "3 Hill Road");
        activity = Robolectric.setupActivity(AddMachineActivity.class);
        Spinner branch = activity.findViewById(R.id.spinnerbranch);
        // Saving needs a branch, so tests start only once the spinner holds the one created above.
        waitFor(() -> branch.getCount() == 1);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void save(String number, int type, String serial) {
        ((EditText) activity.findViewById(R.id.et_Machine_no)).setText(number);
        Spinner types = activity.findViewById(R.id.machine_type);
        types.setSelection(type);
        EditText port = activity.findViewById(R.id.tv_machine_port_no);
        // Face Device puts 5005 in the port box and the other types used here put 7788; waiting
        // for it ensures the type's listener has run.
        String expected = types.getSelectedItem().toString().equals("Face Device") ? "5005" : "7788";
        waitFor(() -> expected.equals(port.getText().toString()));
        ((EditText) activity.findViewById(R.id.et_serial_no)).setText(serial);
        activity.findViewById(R.id.btn_save_machine_master).performClick();
    }

    @Test
    public void addsTwoMachinesToTheBranchAndListsBoth() {
        ListView list = activity.findViewById(R.id.machine_list);
        save("7", 0, "10.0.0.5");
        // The list reloads after each save, so the row count shows the save went through.
        waitFor(() -> column(list, R.id.tv_machine_no).size() == 1);
        assertEquals("Result....Machine Saved Successfully", ShadowToast.getTextOfLatestToast());
        save("8", 1, "10.0.0.6");
        waitFor(() -> column(list, R.id.tv_machine_no).size() == 2);
        assertEquals(Arrays.asList("7", "8"), column(list, R.id.tv_machine_no));
        assertEquals(Arrays.asList("10.0.0.5", "10.0.0.6"), column(list, R.id.tv_serial_no));
        assertEquals(Arrays.asList("North", "North"), column(list, R.id.tv_machine_type));
    }

    @Test
    public void refusesAMachineWithoutANumber() {
        save("", 0, "10.0.0.5");
        assertEquals("Please Enter Machine Number !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveThatFailsSaysSoAndKeepsTheSerial() {
        // Waits for the initial empty-list toast first, so that toast is not mistaken for the
        // error toast awaited after the save.
        waitFor(() -> "Sorry No Data Found !".equals(ShadowToast.getTextOfLatestToast()));
        backend.server.stop();
        save("7", 0, "10.0.0.5");
        waitFor(() -> "Some error occured!! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The serial box keeps its text after the failed save, so the entry is not lost.
        assertEquals("10.0.0.5", ((EditText) activity.findViewById(R.id.et_serial_no)).getText().toString());
    }

    @Test
    public void aLaterMachineTypeSavesTheNewPort() {
        // Type 1 sets port 5005, then type 4 sets 7788; pNum must hold the port of the latest
        // save.
        save("7", 1, "10.0.0.5");
        save("8", 4, "10.0.0.6");
        // T52 after Face Device: the save takes the port box's 7788, not the 5005 before it
        assertEquals("7788", activity.pNum);
    }

    @Test
    public void aReusedRowShowsNoBranchForAMachineWithoutOne() throws Exception {
        // A machine with an empty number and branch is added directly, so it is row 0 and the
        // machine saved below is row 1.
        Backend.callAsAdmin("AddDevice", "Deviceno", "", "srno", "5005", "ip", "10.0.0.9", "machinetype", "T52", "branch", "");
        ListView list = activity.findViewById(R.id.machine_list);
        save("7", 0, "10.0.0.5");
        waitFor(() -> column(list, R.id.tv_machine_no).size() == 2);
        // Row 1's view is passed back as convertView for row 0, so the type text left in that view
        // must be replaced with row 0's empty value.
        View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
        assertEquals("10.0.0.9", ((TextView) row.findViewById(R.id.tv_serial_no)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_machine_type)).getText().toString());
    }
}
