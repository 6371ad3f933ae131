-- Local XMPP server (Debian's prosody) for the start and the tests. LocalXmpp copies this file to
-- target/prosody/prosody.cfg.lua, replacing @DIR@ (its working directory), @PORT@ and @STUBS@.
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
certificates = "@DIR@/certs"
log = { info = "@DIR@/prosody.log" }
plugin_paths = { "@STUBS@" }

interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
c2s_direct_tls_ports = { }
s2s_ports = { }
http_ports = { }
https_ports = { }

modules_enabled = { "roster", "saslauth", "disco", "ping", "presence", "message", "offline", "iq", "bare_conflict", "chat_extras" }
modules_disabled = { "s2s", "tls" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "md5"
storage = "internal"

VirtualHost "xmpp-host.example"
