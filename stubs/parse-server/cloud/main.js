// Cloud code of the stand-in Parse backend for tests (stubs/parse-server).
// getDate: the app's clock check calls it; it returns the server's current Date.
Parse.Cloud.define('getDate', () => new Date());
