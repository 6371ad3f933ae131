// Part of the backend stand-in (not the real service): the endpoints of profiles, my page, contacts and tags.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for profiles, my page, contacts and tags, kept in BackendServer's shared state. */
class ProfileArea implements BackendServer.Area {

    private final BackendServer b;

    ProfileArea(BackendServer b) {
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
