/*
 * Checks that two ticket types, filled by set from a field map, serialize through JsonConverter
 * into JSON with the expected type tag and a processed_result object holding the map's values, and
 * that set rejects a non-string value. Each test builds its own map and ticket, so the tests share
 * no state.
 */
package com.welterel.idaasclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import org.junit.Test;

import unnamed.JsonConverter;

/** Identity-client tickets filled from their field maps and serialized, as their suppliers do. */
public class IdentityTicketJsonTest {

    /**
     * Parses JsonConverter's string output back with Gson so the tests can read keys; the top
     * level must be a JSON object, or getAsJsonObject throws.
     */
    private static JsonObject serialize(Object ticket) {
        return JsonParser.parseString(new JsonConverter().toJson(ticket)).getAsJsonObject();
    }

    @Test
    public void ticketFilledFromMapSerializesUnderItsKeys() {
        HashMap<String, Object> fields = new HashMap<>();
        // The map uses camelCase names, while the assertions below expect these values under
        // snake_case keys inside processed_result.
        fields.put("certStatus", "valid");
        fields.put("certReceiptCode", "R-1");
        ResultUserCertTicket ticket = new ResultUserCertTicket();
        ticket.set(fields);

        JsonObject json = serialize(ticket);
        assertEquals("check_revocation_user_cert_ticket", json.get("processed_result_type").getAsString());
        // The map holds no period, so the expected 10 must come from the ticket itself.
        assertEquals(10, json.get("ticket_period").getAsInt());
        JsonObject processed = json.getAsJsonObject("processed_result");
        assertEquals("valid", processed.get("cert_status").getAsString());
        assertEquals("R-1", processed.get("cert_receipt_code").getAsString());
        // a key missing from the map replaces the "" default with null, which is left out
        assertFalse(processed.has("cert_revocation_time"));
    }

    @Test
    public void ticketWithAppKeysSerializesUnderThem() {
        HashMap<String, Object> fields = new HashMap<>();
        // The map key and the expected JSON key are both name.
        fields.put("name", "Ana");
        ResultBasic4InfoTicket ticket = new ResultBasic4InfoTicket();
        ticket.set(fields);

        JsonObject json = serialize(ticket);
        assertEquals("get_basic4info_ticket", json.get("processed_result_type").getAsString());
        assertEquals("Ana", json.getAsJsonObject("processed_result").get("name").getAsString());
    }

    @Test(expected = ClassCastException.class)
    public void nonStringFieldIsRefused() {
        HashMap<String, Object> fields = new HashMap<>();
        // An Integer where a String is expected; the test passes only if set throws
        // ClassCastException.
        fields.put("certStatus", 1);
        new ResultUserCertTicket().set(fields);
    }
}
