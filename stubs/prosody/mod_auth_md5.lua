-- Stand-in for the chat server's sign-in: the backend stand-in creates each user's account with the MD5 hex of
-- the password (what the app's login request carries); the app signs in to XMPP with the plain password, so SASL
-- PLAIN is checked by hashing what the client sends.
local new_sasl = require "util.sasl".new;
local hashes = require "util.hashes";

local accounts = module:open_store("accounts");
local provider = {};

function provider.test_password(username, password)
	local account = accounts:get(username);
	if account and hashes.equals(hashes.md5(password, true), account.password) then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.get_password(username)
	return nil, "Passwords are stored hashed.";
end

function provider.set_password(username, password)
	local account = accounts:get(username);
	if not account then return nil, "Account not available."; end
	account.password = password;
	return accounts:set(username, account);
end

function provider.user_exists(username)
	return accounts:get(username) ~= nil;
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = password });
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(_, username, password)
			return provider.test_password(username, password) == true, true;
		end
	});
end

module:provides("auth", provider);
