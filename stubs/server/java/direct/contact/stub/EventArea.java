// Part of the backend stand-in (not the real service): the endpoints of events, nearby people and sharing.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for events, nearby people and sharing, kept in BackendServer's shared state. */
class EventArea implements BackendServer.Area {

    private final BackendServer b;

    EventArea(BackendServer b) {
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
