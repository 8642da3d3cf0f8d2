/*
 * Builds registration field settings from raw XML resources. loadXmlItems parses a resource and
 * returns its "item" elements. loadRegistrationConfig turns each item into a RegistrationField and
 * stores it in the caller's SparseArray, keyed by the view id resolved from the item's layout_id.
 * Static tables list the payment view ids, and allFieldIdList is filled from getAllFieldIds when
 * the class loads.
 */
package app.registration2;

import android.util.SparseArray;

import ch.laregione.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.DraviNoApp;
import logging.Logger;

import app.util.DateFormats;

public final class RegistrationConfig {

    public static final int[] paymentFieldIds = new int[] {
            R.id.payment_credit_card_holder,
            R.id.payment_credit_card_number,
            R.id.payment_credit_cvv,
            R.id.payment_credit_card_expire_year,
            R.id.payment_credit_card_expire_month,
            R.id.payment_credit_card_street,
            R.id.payment_credit_card_city,
            R.id.payment_credit_card_state,
            R.id.payment_credit_card_zip,
            R.id.payment_credit_card_country,
    };

    /**
     * Raw list of boxed Integer view ids. It is filled once by the static block below and holds 13
     * entries.
     */
    public static final ArrayList allFieldIdList = new ArrayList();

    static {
        // This block relies on paymentFieldIds and allFieldIdList being initialized first, which
        // their earlier textual position guarantees.
        for (int fieldId : getAllFieldIds()) {
            allFieldIdList.add(fieldId);
        }
    }

    public static int[] getAllFieldIds() {
        // The array is the 10 payment ids followed by 3 more, 13 in total.
        // payment_credit_card_country appears both at index 9 and again at index 11.
        int[] arr = new int[paymentFieldIds.length + 3];
        System.arraycopy(paymentFieldIds, 0, arr, 0, paymentFieldIds.length);
        arr[paymentFieldIds.length] = R.id.payment_credit_card_type;
        arr[paymentFieldIds.length + 1] = R.id.payment_credit_card_country;
        arr[paymentFieldIds.length + 2] = R.id.user_credit_card_country;
        return arr;
    }

    public static NodeList loadXmlItems(int resId) throws ParserConfigurationException, SAXException, IOException {
        InputStream stream = DraviNoApp.getExistingInstance().appContext.getResources().openRawResource(resId);
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.parse(stream);


            // normalize merges adjacent text nodes before the item elements are collected.
            document.getDocumentElement().normalize();
            return document.getElementsByTagName("item");
        } finally {
            // The stream is closed even when parsing throws. The returned NodeList stays readable
            // afterwards because the whole document is already parsed in memory.
            stream.close();
        }
    }

    public static void loadRegistrationConfig(SparseArray<RegistrationField> config, int resId) {
        // A resource id of 0 means there is no extra config, so nothing is loaded and config stays
        // unchanged.
        if (resId == 0) {
            return;
        }

        try {
            NodeList items = loadXmlItems(resId);

            for (int i = 0, count = items.getLength(); i < count; i++) {
                Element element = (Element) items.item(i);
                String layoutId = element.getAttribute("layout_id");
                int id = DateFormats.getResourceId(DraviNoApp.getExistingInstance().appContext, "id", layoutId);
                // An item whose layout_id resolves to the same id as an earlier one replaces that
                // earlier entry.
                config.put(id, new RegistrationField(element));
            }
        } catch (Exception e) {
            // Any failure, whether missing resource, bad XML or field parsing, is logged and stops
            // the loop. Entries put before the failure stay in config.
            Logger.Channel channel = Logger.defaultChannel;
            channel.setTag("RegistrationActivity");
            channel.logInfo("no extra registration config");
            Logger.logException(e);
        }
    }
}
