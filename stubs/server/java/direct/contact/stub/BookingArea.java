// Part of the backend stand-in (not the real service): the endpoints of resources, bookings, bids and vouchers.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for resources, bookings, bids and vouchers, kept in BackendServer's shared state. */
class BookingArea implements BackendServer.Area {

    private final BackendServer b;

    BookingArea(BackendServer b) {
        this.b = b;
    }

    @Override
    public JsonObject answer(String name, JsonObject req, JsonObject me) {
        switch (name) {
            default:
                return null;
        }
    }
}
