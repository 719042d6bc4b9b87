// Stand-in push adapter for the test backend (not for production): no push service (FCM) is here,
// so nothing reaches a phone. parse-server hands it each push with the installations that it would
// reach, and it writes the push as a JSON file {data, installations: [{objectId, deviceType, user,
// Ciudad}], date} into PUSH_DIR (default /tmp/ralvotra-push/), so tests can read what was sent to whom.
'use strict';
const fs = require('fs');
const { writeRecord } = require('./mail-adapter');

function createPushAdapter() {
  const dir = process.env.PUSH_DIR || '/tmp/ralvotra-push';
  fs.mkdirSync(dir, { recursive: true });
  return {
    getValidPushTypes() {
      return ['android', 'ios'];
    },
    send(body, installations) {
      writeRecord(dir, {
        data: body.data,
        installations: installations.map(({ objectId, deviceType, user, Ciudad }) => ({ objectId, deviceType, user, Ciudad })),
      });
      // Reported as sent, one result per installation, for parse-server's _PushStatus.
      return Promise.resolve(installations.map((i) => ({ device: { deviceType: i.deviceType, deviceToken: i.deviceToken }, transmitted: true })));
    },
  };
}

module.exports = createPushAdapter;
