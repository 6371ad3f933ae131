// Part of the backend stand-in (not the real service): the endpoints of the home, search and recommendations.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for the home, search and recommendations, kept in BackendServer's shared state. */
class HomeArea implements BackendServer.Area {

    private final BackendServer b;

    HomeArea(BackendServer b) {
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
