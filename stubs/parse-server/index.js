// Stand-in Parse backend for the app's tests (not for production): parse-server 9 on express,
// listening on 127.0.0.1:1337 with the API under /parse, backed by the private PostgreSQL/PostGIS
// cluster that start.sh creates. Start it with start.sh, stop it with stop.sh.
// Note: on Postgres, parse-server honours only $maxDistance (radians) next to $nearSphere, which is
// what the Android SDK's whereWithinKilometers sends; $maxDistanceInKilometers/-Miles are ignored.
'use strict';
const path = require('path');
const fs = require('fs');

const RUN_DIR = process.env.RUN_DIR || '/tmp/ralvotra-parse';
// parse-server's file logs go to ./logs and the files adapter stores under ./files, relative to the
// working directory (the logger is set up when parse-server is loaded): keep both in RUN_DIR.
fs.mkdirSync(RUN_DIR, { recursive: true });
process.chdir(RUN_DIR);
process.env.PARSE_SERVER_LOGS_FOLDER = path.join(RUN_DIR, 'logs');

const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const createMailAdapter = require('./mail-adapter');
const createPushAdapter = require('./push-adapter');

const HOST = '127.0.0.1';
const PORT = 1337;
const PG_PORT = process.env.PG_PORT || 5433;
const serverURL = `http://${HOST}:${PORT}/parse`;

const config = {
  appId: 'ralvotra',
  clientKey: 'ralvotra-client',
  masterKey: 'ralvotra-master',
  appName: 'Ralvotra',
  databaseURI:
    process.env.DATABASE_URI || `postgres://ralvotra:ralvotra@127.0.0.1:${PG_PORT}/ralvotra`,
  serverURL,
  publicServerURL: serverURL,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  allowClientClassCreation: true,
  filesAdapter: new FSFilesAdapter(),
  // Sign-up uploads the profile photo before the user exists (RegisterFragment), as the app's
  // hosted Parse allowed: file upload is open to clients without a session too.
  fileUpload: { enableForPublic: true },
  emailAdapter: createMailAdapter(),
  // Pushes are recorded, not delivered (push-adapter.js).
  push: { adapter: createPushAdapter() },
  // The app reads other users (a zone's administrators, a push sender's photo), as the backend that
  // it was written for allowed: users are not private to themselves here.
  enforcePrivateUsers: false,
  verifyUserEmails: false,
  preventLoginWithUnverifiedEmail: false,
};

async function main() {
  // start.sh and stop.sh find this process by its pid file.
  if (process.env.PIDFILE) fs.writeFileSync(process.env.PIDFILE, `${process.pid}\n`);
  const server = new ParseServer(config);
  await server.start();
  const app = express();
  // The app sends pushes from the device (PushNotifyCallback), as the backend that it was written
  // for allowed its clients; parse-server takes /push only with the master key, so a request with
  // this app's id and client key gets it here.
  app.post('/parse/push', (req, res, next) => {
    if (req.get('X-Parse-Application-Id') === config.appId && req.get('X-Parse-Client-Key') === config.clientKey) {
      req.headers['x-parse-master-key'] = config.masterKey;
    }
    next();
  });
  app.use('/parse', server.app);
  app.listen(PORT, HOST, () => {
    console.log(`parse-server (stand-in for tests) running at ${serverURL}`);
  });
}

main().catch((err) => {
  console.error('parse-server failed to start:', err);
  process.exit(1);
});
