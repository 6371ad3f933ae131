// Part of the backend stand-in (not the real service): the endpoints of groups, the sign-in wall and the space.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for groups, the sign-in wall and the space, kept in BackendServer's shared state. */
class GroupArea implements BackendServer.Area {

    private final BackendServer b;

    GroupArea(BackendServer b) {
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
