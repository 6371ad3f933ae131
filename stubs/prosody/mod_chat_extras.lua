-- Stand-in for what the original chat server added to plain XMPP (own code, not that server's): each chat
-- message with a JSON body gets the server's "time" stamp (milliseconds) in it; one to a user who doesn't exist
-- gets an error receipt back (the same id, body USER_NOT_EXISTED); a group's message (groupchat to the group's id)
-- goes to each member of the group but the sender, as the backend stand-in lists them (chatMemberList.html), each as
-- his own chat message (a group the backend doesn't know gets USER_NOT_EXISTED); and a notice that the backend
-- stand-in sends (from its account "backend", with <notice><from>userId</from></notice>) reaches the user in that
-- person's name.
local st = require "util.stanza";
local now = require "util.time".now;
local jid_split = require "util.jid".split;
local jid_bare = require "util.jid".bare;
local user_exists = require "core.usermanager".user_exists;
local http = require "net.http";
local json = require "util.json";

local NOTICE = "urn:x-stand-in:notice";
local MEMBERS = "http://127.0.0.1:8080/mobile/chatMemberList.html?groupId=";

local function on_message(event)
	local origin, stanza = event.origin, event.stanza;
	local body = stanza:get_child("body");
	local text = body and body:get_text();
	if not text or text:sub(1, 1) ~= "{" then
		return; -- a receipt: plain XMPP
	end
	local notice = stanza:get_child("notice", NOTICE);
	if notice and origin.username == "backend" then
		stanza.attr.from = notice:get_child_text("from", NOTICE) .. "@" .. module.host;
		stanza:remove_children("notice", NOTICE);
	end
	local node, host = jid_split(stanza.attr.to or origin.full_jid); -- a group may have the sender's number
	local function not_existed()
		origin.send(st.message({ to = stanza.attr.from, from = stanza.attr.to, id = stanza.attr.id })
			:text_tag("body", "USER_NOT_EXISTED"));
		return true;
	end
	if node and stanza.attr.type == "groupchat" then
		-- each member's copy comes through here again as a chat message, and is stamped then
		http.request(MEMBERS .. node, nil, function(reply, code)
			local group = code == 200 and json.decode(reply);
			if not (group and group.chatMemberListExt) then
				return not_existed();
			end
			for _, member in ipairs(group.chatMemberListExt) do
				local copy = st.clone(stanza);
				copy.attr.to, copy.attr.type = string.format("%d", member.groupMemberId) .. "@" .. module.host, "chat";
				if copy.attr.to ~= jid_bare(stanza.attr.from) then
					module:send(copy);
				end
			end
		end);
		return true;
	end
	if node and not user_exists(node, host) then
		return not_existed();
	end
	local stamp = '"time":"' .. string.format("%d", math.floor(now() * 1000)) .. '"';
	body[1] = "{" .. stamp .. (text:match("^{%s*}") and "}" or "," .. text:sub(2));
end

module:hook("message/bare", on_message, 1);
module:hook("message/full", on_message, 1);
