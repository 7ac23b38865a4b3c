package com.welterel.idaasclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.Test;

/** An identity-client ticket filled from its field map and serialized, as its suppliers do. */
public class IdentityTicketJsonTest {

    @Test
    public void ticketFilledFromMapSerializesUnderItsKeys() {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("certStatus", "valid");
        fields.put("certReceiptCode", "R-1");
        ResultUserCertTicket ticket = new ResultUserCertTicket();
        ticket.set(fields);

        JsonObject json = JsonParser.parseString(new Gson().toJson(ticket)).getAsJsonObject();
        assertEquals("check_revocation_user_cert_ticket", json.get("processed_result_type").getAsString());
        assertEquals(10, json.get("ticket_period").getAsInt());
        JsonObject processed = json.getAsJsonObject("processed_result");
        assertEquals("valid", processed.get("cert_status").getAsString());
        assertEquals("R-1", processed.get("cert_receipt_code").getAsString());
        // a key missing from the map replaces the "" default with null, which is left out
        assertFalse(processed.has("cert_revocation_time"));
    }

    @Test(expected = ClassCastException.class)
    public void nonStringFieldIsRefused() {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("certStatus", 1);
        new ResultUserCertTicket().set(fields);
    }
}
