#!/usr/bin/env python3
"""Writes a placeholder image: one solid shape on a transparent ground, as a small PNG.

Usage: python3 tools/placeholder.py OUT.png WIDTHxHEIGHT '#RRGGBB' [rect|circle|round]
"""
import struct, sys, zlib


def png(path, width, height, rgb, shape):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (1, 3, 5))
    rows = []
    for y in range(height):
        row = bytearray([0])
        for x in range(width):
            dx, dy = (x + 0.5) / width - 0.5, (y + 0.5) / height - 0.5
            if shape == 'circle':
                inside = dx * dx + dy * dy <= 0.25
            elif shape == 'round':
                cx, cy = max(abs(dx) - 0.3, 0), max(abs(dy) - 0.3, 0)
                inside = cx * cx + cy * cy <= 0.04
            else:
                inside = True
            row += bytes([r, g, b, 255]) if inside else bytes(4)
        rows.append(bytes(row))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


if __name__ == '__main__':
    w, h = (int(v) for v in sys.argv[2].split('x'))
    png(sys.argv[1], w, h, sys.argv[3], sys.argv[4] if len(sys.argv) > 4 else 'rect')
