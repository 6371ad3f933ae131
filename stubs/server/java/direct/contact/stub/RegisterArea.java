// Part of the backend stand-in (not the real service): the endpoints of registration.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for registration, kept in BackendServer's shared state. */
class RegisterArea implements BackendServer.Area {

    private final BackendServer b;

    RegisterArea(BackendServer b) {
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
