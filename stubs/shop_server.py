"""Stand-in for the shop chain's HTTP server, used for local runs and tests.

Serves the app's five api/<Method>?query calls; every figure is computed from the
JSON data file; it makes each login code itself and keeps it in memory only.
Run: python3 shop_server.py [--port N] [--data FILE]   (port 0 = pick a free one)
"""
import argparse
import json
import os
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = {}
OTPS = {}  # mobile number -> last code sent


def customer(mobile):
    return next((c for c in DATA["customers"] if c["mobile"] == mobile), None)


def invoice_rows(mobile, branch_id):
    """The customer's invoices at one branch, oldest first, with computed amounts."""
    invs = [i for i in DATA["invoices"]
            if i["mobileNo"] == mobile and str(i["branchId"]) == str(branch_id)]
    invs.sort(key=lambda i: (i["invoiceDate"], i["id"]))
    rows, owed = [], 0.0
    for inv in invs:
        total = float(sum(l["quantity"] * l["unitPrice"] for l in inv["lines"]))
        discount, vat, paid = float(inv["discount"]), float(inv["vatAmount"]), float(inv["paidAmount"])
        net = total - discount + vat
        rows.append({"id": inv["id"], "paidAmount": paid, "previousDue": owed,
                     "dueAmount": net + owed - paid, "branchId": inv["branchId"],
                     "paymentType": inv["paymentType"], "invoiceNo": inv["invoiceNo"],
                     "mobileNo": inv["mobileNo"], "invoiceDate": inv["invoiceDate"],
                     "netAmount": net, "discount": discount, "vatAmount": vat,
                     "totalAmount": total, "netPayAmount": net + owed})
        owed += net - paid
    return rows


def login_otp(q):
    mobile = q.get("mobileNo", "")
    if not customer(mobile):
        return {"success": False, "message": "This mobile number is not registered"}
    code = f"{secrets.randbelow(10000):04d}"
    OTPS[mobile] = code
    print(f"SMS to {mobile}: your Gloria code is {code}", flush=True)
    return {"success": True, "message": "OTP sent"}


def verify_customer(q):
    mobile, code = q.get("mobileNo", ""), q.get("otpCode", "")
    c = customer(mobile)
    if not c:
        return {"success": False, "message": "unknown number"}
    if not code or OTPS.get(mobile) != code:
        return {"success": False, "message": "Wrong OTP"}
    model = {k: c[k] for k in ("id", "name", "mobile", "address")}
    return {"success": True, "message": "Customer verified", "model": model}


def store_due_list(q):
    mobile = q.get("mobileNo", "")
    model = []
    for b in sorted(DATA["branches"], key=lambda b: b["id"]):
        rows = invoice_rows(mobile, b["id"])
        if rows:
            due = sum(r["paidAmount"] for r in rows) - sum(r["netAmount"] for r in rows)
            model.append({"id": b["id"], "phone": b["phone"], "branchName": b["branchName"],
                          "address1": b.get("address1"), "address2": b.get("address2"),
                          "mobile": mobile, "dueAmount": float(due)})
    if not model:
        return {"success": False, "message": "No due found for this number", "warning": "", "model": []}
    return {"success": True, "message": "Store due list", "warning": "", "model": model}


def invoice_list(q):
    rows = invoice_rows(q.get("mobileNo", ""), q.get("branchId", ""))
    if not rows:
        return {"success": False, "message": "No invoice found", "model": []}
    return {"success": True, "message": "Invoice list", "model": rows}


def invoice_details(q):
    inv = next((i for i in DATA["invoices"] if str(i["id"]) == q.get("id", "")
                and str(i["branchId"]) == q.get("branchId", "")), None)
    if not inv:
        return {"success": False, "id": "", "info": "", "items": 0,
                "message": "No invoice found", "model": []}
    model = [{"id": inv["id"] * 100 + n, "productId": l["productId"],
              "productName": l["productName"], "quantity": l["quantity"],
              "unitPrice": l["unitPrice"], "retailPrice": l["unitPrice"],
              "unitQuantity": l["quantity"], "productType": "General",
              "sellEntryId": inv["id"], "dateCreated": inv["invoiceDate"],
              "serialNumber": None, "warrantyLevel": None}
             for n, l in enumerate(inv["lines"], start=1)]
    return {"success": True, "id": inv["id"], "info": inv["invoiceNo"], "items": len(model),
            "message": "Invoice details", "model": model}


ROUTES = {"GetCustomerLoginOtp": ("POST", login_otp), "VerifyCustomer": ("GET", verify_customer),
          "GetStoreDueList": ("GET", store_due_list), "GetInvoiceList": ("GET", invoice_list),
          "GetInvoiceDetails": ("GET", invoice_details)}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self):
        self.rfile.read(int(self.headers.get("Content-Length") or 0))  # body unused
        url = urlsplit(self.path)
        parts = url.path.strip("/").split("/")
        route = ROUTES.get(parts[-1]) if len(parts) >= 2 and parts[-2] == "api" else None
        if not route:
            return self.answer(404, {"success": False, "message": "Not found"})
        if self.command != route[0]:
            return self.answer(405, {"success": False, "message": f"Use {route[0]}"})
        query = {k: v[-1].strip() for k, v in parse_qs(url.query).items()}
        self.answer(200, route[1](query))

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):  # request log goes to stderr, not stdout
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    p.add_argument("--port", type=int, default=int(os.environ.get("SHOP_PORT", 8080)))
    p.add_argument("--data", default=os.path.join(here, "shop_data.json"))
    args = p.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print(f"listening on {server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.server_close()


if __name__ == "__main__":
    main()
