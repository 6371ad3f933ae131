-- Part of the chat server stand-in (not the original server): a session that a new sign-in of the same account
-- replaces is closed with a bare <conflict/> stream error, as the original server closes it; the app's XMPP library
-- takes the error's last element for its condition, so prosody's added <text> would hide the conflict.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = "conflict";
	end
end);
