package app.upload;
