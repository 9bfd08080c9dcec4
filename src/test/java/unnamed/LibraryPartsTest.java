/*
 * Unit tests for the custom image widgets, the section adapter and indexers, the parcelable and
 * JSON models, the comparators, date formatting and RAM parsing. Widget state is read from private
 * int fields through reflection. Drawing tests run in native graphics mode so real pixels can be
 * read back from a bitmap. Most cases pin down boundary values, such as percentages, positions
 * past headers, extreme timestamps and an empty meminfo array.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvonix.simmgr.R;
import com.ixvonix.simmgr.model.SimContactEx;
import com.ixvonix.simmgr.model.SimInfoItem;
import com.ixvonix.simmgr.model.SimMessage;
import com.ixvonix.simmgr.model.comparator.SimContactComparator;
import com.ixvonix.simmgr.model.orm.billing.PurchaseDetail;
import com.ixvonix.simmgr.model.orm.billing.PurchaseOrder;
import com.ixvonix.v7.widget.BarImageView;
import com.ixvonix.v7.widget.CircleImageView;
import com.ixvonix.v7.widget.PieImageView;
import com.ixvonix.v7.widget.RoundedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The widgets, the info list adapter, the indexers and the models. */
public class LibraryPartsTest extends AppTestBase {

    private static int field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(object);
    }

    @Test
    public void barImageViewShowsAPercentAsFiveBars() throws Exception {
        BarImageView bars = new BarImageView(RuntimeEnvironment.getApplication());
        // The pairs follow percent / 20 rounded up and capped at five: 20 gives 1, 21 gives 2, 60
        // gives 3, 61 gives 4 and 100 gives 5. Both 0 and 150 test the ends, giving 0 and 5.
        int[][] levels = {{0, 0}, {20, 1}, {21, 2}, {60, 3}, {61, 4}, {100, 5}, {150, 5}};
        for (int[] level : levels) {
            bars.setPercent(level[0]);
            assertEquals("bars at " + level[0] + "%", level[1], field(bars, "filledBars"));
        }
        BarImageView inflated = new BarImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.percent, "55").build());
        assertEquals(3, field(inflated, "filledBars"));
    }

    @Test
    public void pieImageViewTurnsASliceOfTheTotalIntoAnAngle() throws Exception {
        PieImageView pie = new PieImageView(RuntimeEnvironment.getApplication(), null);
        // 30 of 120 is a quarter, and a quarter of 360 degrees is 90, so the slice is the second
        // argument and the total is the first.
        pie.setPercent(120, 30);
        assertEquals(90, field(pie, "sweepAngle"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pieImageViewCentresItsGradientOnTheRing() {
        PieImageView pie = new PieImageView(RuntimeEnvironment.getApplication(), null);
        // A full 100 of 100 draws the whole ring, so a pixel on its left edge at mid-height is
        // sure to be painted.
        pie.setPercent(100, 100);
        pie.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // three quarters round from the top, between yellow and green
        int left = bitmap.getPixel(4, 100);
        assertTrue(Integer.toHexString(left), Color.green(left) > Color.red(left));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circleImageViewClearsTheCornersOfItsCurrentSize() {
        CircleImageView circle = new CircleImageView(RuntimeEnvironment.getApplication());
        circle.setImageDrawable(new ColorDrawable(Color.GREEN));
        circle.layout(0, 0, 200, 200);
        circle.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // The view is drawn at 200 px and then again at 100 px. At 100 px the circle has radius 50
        // around (50, 50): (3, 3) lies about 66 px from the centre, outside, and (20, 20) about 42
        // px away, inside. With a mask still sized for 200 px, (20, 20) would fall outside the
        // circle.
        circle.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(3, 3));
        assertEquals(Color.GREEN, bitmap.getPixel(20, 20));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedImageViewKeepsItsCornersClear() {
        RoundedImageView rounded = new RoundedImageView(RuntimeEnvironment.getApplication());
        rounded.setImageDrawable(new ColorDrawable(Color.GREEN));
        rounded.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        rounded.draw(new Canvas(bitmap));
        // (10, 10) lies in the rounded-off corner and must be transparent, while the centre keeps
        // the drawable's green.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 10));
        assertEquals(Color.GREEN, bitmap.getPixel(100, 100));
    }

    @Test
    public void simInfoItemsAreListedUnderTheirSectionHeaders() {
        // The part of a key before the dash becomes an upper-case section header, so the rows come
        // out as [SIM], two SIM items, [PHONE], one phone item, and getItem returns null for the
        // header at position 3.
        ArrayList<SimInfoItem> items = new ArrayList<>(Arrays.asList(new SimInfoItem("SIM-Operator", "Acme"),
                new SimInfoItem("SIM-Country", "GB"), new SimInfoItem("Phone-Model", "X1")));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        SimInfoSectionAdapter adapter = new SimInfoSectionAdapter(RuntimeEnvironment.getApplication(),
                R.layout.list_item_siminfo, R.layout.list_section_contact, items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, parent);
            TextView header = row.findViewById(R.id.txtSectionTitle);
            rows.add(header != null ? "[" + header.getText() + "]"
                    : ((TextView) row.findViewById(R.id.txtItem)).getText() + "" + ((TextView) row.findViewById(R.id.txtDescription)).getText());
        }
        assertEquals("[SIM], Operator   : Acme, Country   : GB, [PHONE], Model   : X1", String.join(", ", rows));
        assertNull(adapter.getItem(3));
        // Both "Phone-" and "PHONE-" keys are counted under "Phone", so section titles are matched
        // without regard to case.
        assertEquals(2, new SimInfoSectionIndexer(Arrays.asList(new SimInfoItem("Phone-Model", "X1"),
                new SimInfoItem("PHONE-Brand", "Y"))).getItemsCountForSection("Phone"));
    }

    @Test
    public void theIndexerMapsListRowsPastTheHeadersToTheData() {
        List<SimContactEx> contacts = Arrays.asList(new SimContactEx("Ann", "1"), new SimContactEx("Al", "2"),
                new SimContactEx("Ben", "3"), new SimContactEx("Cy", "4"), new SimContactEx("Cal", "5"),
                new SimContactEx("Col", "6"));
        // The contacts are grouped by first letter, A(2), B(1) and C(3), giving 6 rows plus 3
        // headers, 9 in all: 0 [A], 1 Ann, 2 Al, 3 [B], 4 Ben, 5 [C], 6 Cy, 7 Cal, 8 Col. So row 4
        // maps to data index 2, row 8 to data index 5, section 2 starts at row 5, and row 4
        // belongs to section 1.
        ContactSectionIndexer indexer = new ContactSectionIndexer(contacts);
        assertEquals(9, indexer.getItemsCount());
        assertTrue(indexer.isSection(3));
        assertEquals(2, indexer.getPositionForDataSet(4));
        assertEquals(5, indexer.getPositionForDataSet(8));
        assertEquals(5, indexer.getPositionForSection(2));
        assertEquals(1, indexer.getSectionForPosition(4));
        assertEquals(3, indexer.getItemsCountForSection("C"));
    }

    @Test
    public void modelsComeBackWholeFromAParcel() {
        SimContactEx contact = new SimContactEx(7, "Ann", "5550001", Uri.parse("content://photo/7"));
        contact.setPhoneContact(true);
        Parcel parcel = Parcel.obtain();
        contact.writeToParcel(parcel, 0);
        SimMessage message = new SimMessage();
        message.setAddress("+15550001");
        message.setBody("hi");
        message.setDateTime(1234L);
        message.setIndexOnICC(3);
        message.writeToParcel(parcel, 0);
        // Both objects are written one after the other into the same parcel, so the read position
        // must be rewound to 0 and the objects read back in the same order.
        parcel.setDataPosition(0);
        SimContactEx contactBack = SimContactEx.CREATOR.createFromParcel(parcel);
        SimMessage messageBack = SimMessage.CREATOR.createFromParcel(parcel);
        assertEquals(contact, contactBack);
        assertEquals(Uri.parse("content://photo/7"), contactBack.getPhotoUri());
        assertTrue(contactBack.isPhoneContact());
        assertEquals(message.toString(), messageBack.toString());
        assertEquals(1234L, messageBack.getDateTime());
    }

    @Test
    public void aPurchaseOrderWritesItsPropertiesInItsOrder() throws Exception {
        PurchaseOrder order = new PurchaseOrder("inapp", new PurchaseDetail(), "payload", "signature", null, new Date(5));
        order.setId("order-1");
        // The expected JSON fixes the property order. The null fifth constructor argument does not
        // appear, the Date is written as its millisecond value 5, and the empty PurchaseDetail is
        // written as {}.
        assertEquals("{\"itemType\":\"inapp\",\"developerPayload\":\"payload\",\"signature\":\"signature\","
                + "\"dateTime\":5,\"id\":\"order-1\",\"purchase\":{}}", new ObjectMapper().writeValueAsString(order));
    }

    @Test
    public void comparatorsOrderContactsByNameAndMessagesByTime() {
        List<SimContactEx> contacts = new ArrayList<>(Arrays.asList(new SimContactEx("bob", "1"), new SimContactEx("Al", "2")));
        contacts.sort(new SimContactComparator());
        assertEquals("Al", contacts.get(0).getName());
        SimMessage older = new SimMessage();
        // The difference between Long.MIN_VALUE and Long.MAX_VALUE does not fit in a long, so both
        // comparisons pass only if the timestamps are compared directly rather than subtracted.
        older.setDateTime(Long.MIN_VALUE);
        SimMessage newer = new SimMessage();
        newer.setDateTime(Long.MAX_VALUE);
        assertTrue(SimMessage.Comparators.dateTimeDescComparator.compare(newer, older) < 0);
        assertTrue(older.compareTo(newer) < 0);
    }

    @Test
    public void dateTimeFormatsFallBackToTheirDefaultPatterns() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Pinning the zone to UTC keeps the day boundaries fixed, and the finally block restores
        // the previous default for later tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            // 86400000 ms is one day after the epoch, giving 1970-Jan-02. 48600000 ms is 13.5
            // hours, giving 13:30. A null or empty pattern falls back to the default, and
            // "dd.MM.yy" gives 02.01.70.
            assertEquals("1970-Jan-02", DateTimeFormats.getDateFromMils(86400000L, null));
            assertEquals("13:30", DateTimeFormats.getTimeFromMils(48600000L, ""));
            assertEquals("02.01.70", DateTimeFormats.getDateFromMils(86400000L, "dd.MM.yy"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void ramFiguresComeFromTheMemInfoLines() {
        String[] memInfo = {"MemTotal:        3809036 kB", "MemFree:          215420 kB", "Buffers: 1 kB"};
        // The value is the number after the matching label, kept in kB as written. With no
        // matching line, as for the empty array, the result is 0.
        assertEquals(3809036L, SystemInfo.getTotalRAM(memInfo));
        assertEquals(215420L, SystemInfo.getFreeRAM(memInfo));
        assertEquals(0L, SystemInfo.getFreeRAM(new String[0]));
    }
}
