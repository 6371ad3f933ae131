// Part of the backend stand-in (not the real service): the endpoints of messages, friend requests and chat.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for messages, friend requests and chat, kept in BackendServer's shared state. */
class MessageArea implements BackendServer.Area {

    private final BackendServer b;

    MessageArea(BackendServer b) {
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
