// Part of the backend stand-in (not the real service): the endpoints of questions, demands and publishing.
package direct.contact.stub;

import com.google.gson.JsonObject;

/** The backend stand-in's endpoints for questions, demands and publishing, kept in BackendServer's shared state. */
class QuestionArea implements BackendServer.Area {

    private final BackendServer b;

    QuestionArea(BackendServer b) {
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
