// Stand-in mail adapter for the test backend (not for production): parse-server hands it each mail
// (password reset, email verification) and it writes it as a JSON file {to, subject, text, date}
// into MAIL_DIR (default /tmp/ralvotra-mail/), so tests can read the mail and the link in its text.
'use strict';
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

// Writes record (with the date added) as a new JSON file in dir; push-adapter.js uses it too.
function writeRecord(dir, record) {
  const date = new Date();
  const name = `${date.getTime()}-${crypto.randomBytes(4).toString('hex')}.json`;
  const body = JSON.stringify({ ...record, date: date.toISOString() }, null, 2) + '\n';
  // Write to a temp name and rename, so a reader never sees a half-written file.
  const tmp = path.join(dir, `.${name}.tmp`);
  fs.writeFileSync(tmp, body);
  fs.renameSync(tmp, path.join(dir, name));
}

function createMailAdapter() {
  const dir = process.env.MAIL_DIR || '/tmp/ralvotra-mail';
  fs.mkdirSync(dir, { recursive: true });
  return {
    sendMail({ to, subject, text }) {
      writeRecord(dir, { to, subject, text });
      return Promise.resolve();
    },
  };
}

module.exports = createMailAdapter;
module.exports.writeRecord = writeRecord;
