#!/usr/bin/env python3
"""Stand-in for the food-base web server that the app reads (Constant.BaseURL).

Serves the products of a JSON data file on this machine, computing every answer
from that data and from the requests it gets:
  GET /                 {"apiVersion", "dataVersion"}
  GET /list/popular     products, most queried first
  GET /list/recent      products this client (Food-Base-Unique-Client-Id) opened, latest first
  GET /search/<text>    products whose name contains the text, ignoring case
  GET /product/<code>   the whole product; counts the query and adds it to the client's recent list
Start: python3 stubs/food_base.py [port, default 8080] [data file, default food_base.json beside it]
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

API_VERSION = "1.0"
LIST_FIELDS = ("_id", "code", "name", "imgAddress", "queryCount")


class FoodBase:
    def __init__(self, data):
        self.data_version = data["dataVersion"]
        self.products = data["products"]
        self.recent = {}
        self.lock = threading.Lock()

    def listed(self, products):
        return {"products": [{f: p[f] for f in LIST_FIELDS} for p in products]}

    def answer(self, path, client):
        parts = path.split("?")[0].strip("/").split("/", 1)
        with self.lock:
            if parts == [""]:
                return 200, {"apiVersion": API_VERSION, "dataVersion": self.data_version}
            if parts == ["list", "popular"]:
                return 200, self.listed(sorted(self.products, key=lambda p: -p["queryCount"]))
            if parts == ["list", "recent"]:
                codes = self.recent.get(client, [])
                return 200, self.listed([p for c in codes for p in self.products if p["code"] == c])
            if parts[0] == "search" and len(parts) == 2:
                text = unquote(parts[1]).lower()
                return 200, self.listed([p for p in self.products if text in p["name"].lower()])
            if parts[0] == "product" and len(parts) == 2:
                code = unquote(parts[1])
                for p in self.products:
                    if p["code"] == code:
                        p["queryCount"] += 1
                        codes = self.recent.setdefault(client, [])
                        if code in codes:
                            codes.remove(code)
                        codes.insert(0, code)
                        return 200, p
            return 404, {"error": "not found"}


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "food_base.json")
    with open(data_file, encoding="utf-8") as f:
        base = FoodBase(json.load(f))

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            status, body = base.answer(self.path, self.headers.get("Food-Base-Unique-Client-Id", ""))
            data = json.dumps(body).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def log_message(self, format, *args):
            pass

    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("food-base stand-in on http://localhost:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
