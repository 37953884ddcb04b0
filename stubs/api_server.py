#!/usr/bin/env python3
"""Stand-in for the app's own API server (datahelper.URL_API), which can't be had here.

It serves what the app calls, from the data files in a folder (default: stubs/data), read anew at
every request, so an edited file shows at once:
  GET  /update2      the schedule JSON (jadwal.json), also with check=true; tp=... pages are not served
  GET  /grabnews     a page of articles (news.json): offset = page number from 1, limit rows a page
  GET  /grabvideos   a page of videos (videos.json); both with format=notification give plain text,
                     the titles of that page's items, one a line
  GET  /themeslist   a page of themes (themes.json)
  POST /lvs          the matches of the date asked for (live.json: rows keyed by days from today,
                     "0" today, "-1" yesterday, so the sample stays current)
  GET  /info         info.txt
  GET  /covers/NAME  an image from covers/
A string value in the data that starts with "/" is sent back as a full URL on this server.

Run: python3 stubs/api_server.py [PORT] [DATA_DIR]   (PORT 0 takes a free one; the port is printed)
"""
import datetime
import json
import os
import sys
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
PAGE_SIZE = 5
LISTS = {'/grabnews': 'news.json', '/grabvideos': 'videos.json', '/themeslist': 'themes.json'}


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    def absolute(self, value):
        if isinstance(value, str) and value.startswith('/'):
            return 'http://%s%s' % (self.headers.get('Host'), value)
        if isinstance(value, list):
            return [self.absolute(v) for v in value]
        if isinstance(value, dict):
            return {k: self.absolute(v) for k, v in value.items()}
        return value

    def send(self, body, ctype='application/json; charset=utf-8', status=200):
        if not isinstance(body, bytes):
            body = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, value):
        self.send(json.dumps(self.absolute(value), ensure_ascii=False))

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.answer(parse_qs(self.rfile.read(length).decode('utf-8')))

    def answer(self, form):
        url = urlsplit(self.path)
        q = parse_qs(url.query)
        q.update(form)
        arg = lambda name, default=None: q.get(name, [default])[0]
        if url.path == '/update2' and not arg('tp'):
            self.send_json(load('jadwal.json'))
        elif url.path in LISTS:
            limit = int(arg('limit', PAGE_SIZE))
            start = (int(arg('offset', 1)) - 1) * limit
            page = load(LISTS[url.path])[start:start + limit]
            if arg('format') == 'notification':
                self.send('\n'.join(item['Judul'] for item in page), 'text/plain; charset=utf-8')
            else:
                self.send_json(page)
        elif url.path == '/lvs':
            try:
                day = datetime.date.fromisoformat(arg('date', ''))
            except ValueError:
                return self.send('bad date', 'text/plain', 400)
            self.send_json(load('live.json').get(str((day - datetime.date.today()).days), []))
        elif url.path == '/info':
            with open(os.path.join(DATA, 'info.txt'), encoding='utf-8') as f:
                self.send(f.read(), 'text/plain; charset=utf-8')
        elif url.path.startswith('/covers/'):
            try:
                with open(os.path.join(DATA, url.path.lstrip('/')), 'rb') as f:
                    self.send(f.read(), 'image/png')
            except OSError:
                self.send('not found', 'text/plain', 404)
        else:
            self.send('not found', 'text/plain', 404)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    if len(sys.argv) > 2:
        DATA = os.path.abspath(sys.argv[2])
    server = HTTPServer(('127.0.0.1', port), Handler)
    print('port %d' % server.server_address[1], flush=True)
    server.serve_forever()
